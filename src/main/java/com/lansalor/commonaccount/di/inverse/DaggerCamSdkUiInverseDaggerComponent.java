/*
 * Wraps a dependencies object so the UI side can get the profile-content interactor through a
 * component interface. The factory checks the dependencies at creation and stores them, and each
 * component request reads straight through to that object.
 */
package com.lansalor.commonaccount.di.inverse;

import com.lansalor.commonaccount.domain.interactors.IsProfileContentAvailableInteractor;

import dagger.internal.Preconditions;

@SuppressWarnings("deprecation")
public final class DaggerCamSdkUiInverseDaggerComponent {
  private DaggerCamSdkUiInverseDaggerComponent() {
  }

  public static CamSdkUiInverseDaggerComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements CamSdkUiInverseDaggerComponent.Factory {
    @Override
    public CamSdkUiInverseDaggerComponent create(CamSdkUiInverseDependencies dependencies) {
      // Rejects null dependencies at creation with NullPointerException.
      Preconditions.checkNotNull(dependencies);
      return new CamSdkUiInverseDaggerComponentImpl(dependencies);
    }
  }

  private static final class CamSdkUiInverseDaggerComponentImpl implements CamSdkUiInverseDaggerComponent {
    private final CamSdkUiInverseDependencies camSdkUiInverseDependencies;

    private final CamSdkUiInverseDaggerComponentImpl camSdkUiInverseDaggerComponentImpl = this;

    private CamSdkUiInverseDaggerComponentImpl(
        CamSdkUiInverseDependencies camSdkUiInverseDependenciesParam) {

      this.camSdkUiInverseDependencies = camSdkUiInverseDependenciesParam;
    }

    @Override
    public IsProfileContentAvailableInteractor getIsEditProfileAllowedInteractor() {
      // Returns whatever the dependencies object supplies and builds nothing itself, so whether
      // calls share an instance depends on that object. A null result throws NullPointerException.
      return Preconditions.checkNotNullFromComponent(camSdkUiInverseDependencies.isProfileContentAvailableInteractor());
    }
  }
}
