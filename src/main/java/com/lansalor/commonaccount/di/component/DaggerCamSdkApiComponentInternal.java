/*
 * Builds the internal SDK API component from a caller-supplied dependencies object and hands out
 * user-info interactors wired to the repository that object exposes. Callers get the factory, call
 * create with non-null dependencies, and then ask the component for interactors.
 */
package com.lansalor.commonaccount.di.component;

import com.lansalor.commonaccount.domain.interactors.GetUserInfoInteractor;

import dagger.internal.Preconditions;

@SuppressWarnings("deprecation")
public final class DaggerCamSdkApiComponentInternal {
  private DaggerCamSdkApiComponentInternal() {
  }

  public static CamSdkApiComponentInternal.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements CamSdkApiComponentInternal.Factory {
    @Override
    public CamSdkApiComponentInternal create(CamSdkApiComponentInternal.Dependencies dependencies) {
      // A null dependencies object fails here with NullPointerException instead of at the first
      // interactor request.
      Preconditions.checkNotNull(dependencies);
      return new CamSdkApiComponentInternalImpl(dependencies);
    }
  }

  private static final class CamSdkApiComponentInternalImpl implements CamSdkApiComponentInternal {
    private final CamSdkApiComponentInternal.Dependencies dependencies;

    private final CamSdkApiComponentInternalImpl camSdkApiComponentInternalImpl = this;

    private CamSdkApiComponentInternalImpl(
        CamSdkApiComponentInternal.Dependencies dependenciesParam) {

      this.dependencies = dependenciesParam;
    }

    @Override
    public GetUserInfoInteractor provideGetUserInfoInteractor() {
      // Each call builds a new interactor and asks the dependencies for the repository again, and
      // a null repository throws NullPointerException before construction.
      return new GetUserInfoInteractor(Preconditions.checkNotNullFromComponent(dependencies.getUserInfoRepository()));
    }
  }
}
