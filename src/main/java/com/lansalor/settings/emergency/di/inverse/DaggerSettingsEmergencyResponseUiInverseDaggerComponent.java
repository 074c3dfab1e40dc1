/*
 * Builds the component that exposes the emergency response settings UI's interactors and router,
 * reading each one from a supplied SettingsEmergencyResponseUiInverseDependencies. Callers obtain
 * a factory through factory(), pass the dependencies to create, and then call the accessors on the
 * returned component. Nothing is cached: each accessor asks the dependencies again on every call,
 * so whether the same object comes back is up to the dependencies object.
 */
package com.lansalor.settings.emergency.di.inverse;

import com.lansalor.emergencyaccess.domain.user.IsEmergencyLocationModificationAllowedInteractor;
import com.lansalor.location.countrycode.domain.interactor.GetLocalizedAddressMetadataInteractor;
import com.lansalor.location.countrycode.domain.interactor.GetStatesModeByCountryCodeInteractor;
import com.lansalor.settings.emergency.routers.EmergencyResponseSetupOuterRouter;
import com.lansalor.settings.emergency.ui.domain.interactor.GetTermsOfServiceUrlInteractor;
import com.lansalor.settings.emergency.ui.domain.interactor.IsLocationAddressCorrectInteractor;
import com.lansalor.settings.emergency.ui.domain.interactor.IsVideoVerificationAllowedInteractor;

import dagger.internal.Preconditions;

public final class DaggerSettingsEmergencyResponseUiInverseDaggerComponent {
  private DaggerSettingsEmergencyResponseUiInverseDaggerComponent() {
  }

  /**
   * Returns a new stateless Factory on each call, and any instance behaves the same.
   */
  public static SettingsEmergencyResponseUiInverseDaggerComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements SettingsEmergencyResponseUiInverseDaggerComponent.Factory {
    @Override
    public SettingsEmergencyResponseUiInverseDaggerComponent create(
        SettingsEmergencyResponseUiInverseDependencies settingsEmergencyResponseUiInverseDependencies) {
      // Rejects a null dependencies object at creation time rather than at the first accessor
      // call.
      Preconditions.checkNotNull(settingsEmergencyResponseUiInverseDependencies);
      return new SettingsEmergencyResponseUiInverseDaggerComponentImpl(settingsEmergencyResponseUiInverseDependencies);
    }
  }

  private static final class SettingsEmergencyResponseUiInverseDaggerComponentImpl implements SettingsEmergencyResponseUiInverseDaggerComponent {
    /**
     * The only source of every object this component hands out.
     */
    private final SettingsEmergencyResponseUiInverseDependencies settingsEmergencyResponseUiInverseDependencies;

    private final SettingsEmergencyResponseUiInverseDaggerComponentImpl settingsEmergencyResponseUiInverseDaggerComponentImpl = this;

    private SettingsEmergencyResponseUiInverseDaggerComponentImpl(
        SettingsEmergencyResponseUiInverseDependencies settingsEmergencyResponseUiInverseDependenciesParam) {
      this.settingsEmergencyResponseUiInverseDependencies = settingsEmergencyResponseUiInverseDependenciesParam;
    }

    @Override
    public IsLocationAddressCorrectInteractor isLocationAddressCorrectInteractor() {
      // checkNotNullFromComponent throws a NullPointerException if the dependencies return null,
      // so the accessors never hand out null.
      return Preconditions.checkNotNullFromComponent(settingsEmergencyResponseUiInverseDependencies.isLocationAddressCorrectInteractor());
    }

    @Override
    public IsEmergencyLocationModificationAllowedInteractor isUserLocationModificationAllowedInteractor(
        ) {
      // The component's isUserLocationModificationAllowedInteractor maps to the dependencies'
      // isEmergencyLocationModificationAllowedInteractor, and renaming either side must keep this
      // pairing.
      return Preconditions.checkNotNullFromComponent(settingsEmergencyResponseUiInverseDependencies.isEmergencyLocationModificationAllowedInteractor());
    }

    @Override
    public GetLocalizedAddressMetadataInteractor getLocalizedAddressMetadataInteractor() {
      // The dependency getters here carry a get prefix, as in
      // getGetLocalizedAddressMetadataInteractor, while the component method does not. The same
      // pairing holds for the next three accessors.
      return Preconditions.checkNotNullFromComponent(settingsEmergencyResponseUiInverseDependencies.getGetLocalizedAddressMetadataInteractor());
    }

    @Override
    public GetStatesModeByCountryCodeInteractor getStatesModeByCountryCodeInteractor() {
      return Preconditions.checkNotNullFromComponent(settingsEmergencyResponseUiInverseDependencies.getGetStatesModeByCountryCodeInteractor());
    }

    @Override
    public GetTermsOfServiceUrlInteractor getTermsOfServiceUrlInteractor() {
      return Preconditions.checkNotNullFromComponent(settingsEmergencyResponseUiInverseDependencies.getGetTermsOfServiceUrlInteractor());
    }

    @Override
    public EmergencyResponseSetupOuterRouter emergencyResponseSetupOuterRouter() {
      return Preconditions.checkNotNullFromComponent(settingsEmergencyResponseUiInverseDependencies.getEmergencyResponseSetupOuterRouter());
    }

    @Override
    public IsVideoVerificationAllowedInteractor isVideoVerificationAllowedInteractor() {
      return Preconditions.checkNotNullFromComponent(settingsEmergencyResponseUiInverseDependencies.isVideoVerificationAllowedInteractor());
    }
  }
}
