/*
 * Builds HowItWorksPresenter objects by combining one value known only at call time, the source
 * string, with three interactors taken from providers. A caller passes source to get, which
 * fetches one instance from each provider and hands all four values to newInstance, which passes
 * them positionally to the presenter constructor. The class does not implement Dagger's Factory
 * because get needs an argument. HowItWorksPresenter_HowItWorksPresenterFactory_Impl wraps it to
 * expose the HowItWorksPresenterFactory interface.
 */
package com.lansalor.settings.emergency.ui.setup.howitworks;

import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor;
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor;
import com.lansalor.settings.emergency.ui.domain.interactor.IsLocationAddressCorrectInteractor;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HowItWorksPresenter_Factory {
  // The three providers are only stored here and none is queried until get runs, so a binding that
  // fails shows up when a presenter is created, not when this factory is built.
  private final Provider<IsLocationAddressCorrectInteractor> isLocationAddressCorrectInteractorProvider;

  private final Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider;

  private final Provider<RefreshEmergencyLocationsInteractor> refreshEmergencyLocationsInteractorProvider;

  public HowItWorksPresenter_Factory(
      Provider<IsLocationAddressCorrectInteractor> isLocationAddressCorrectInteractorProvider,
      Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider, Provider<RefreshEmergencyLocationsInteractor> refreshEmergencyLocationsInteractorProvider) {
    this.isLocationAddressCorrectInteractorProvider = isLocationAddressCorrectInteractorProvider;
    this.getEmergencyLocationFromCacheInteractorProvider = getEmergencyLocationFromCacheInteractorProvider;
    this.refreshEmergencyLocationsInteractorProvider = refreshEmergencyLocationsInteractorProvider;
  }

  public HowItWorksPresenter get(String source) {
    // Every call queries all three providers again, so two presenters share interactor objects
    // only if the providers return the same instance.
    return newInstance(source, isLocationAddressCorrectInteractorProvider.get(), getEmergencyLocationFromCacheInteractorProvider.get(), refreshEmergencyLocationsInteractorProvider.get());
  }

  public static HowItWorksPresenter_Factory create(
      Provider<IsLocationAddressCorrectInteractor> isLocationAddressCorrectInteractorProvider,
      Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider, Provider<RefreshEmergencyLocationsInteractor> refreshEmergencyLocationsInteractorProvider) {
    return new HowItWorksPresenter_Factory(isLocationAddressCorrectInteractorProvider, getEmergencyLocationFromCacheInteractorProvider, refreshEmergencyLocationsInteractorProvider);
  }

  // The source comes first, ahead of the injected interactors, and the call below is positional,
  // so any change to this parameter order must follow the constructor's parameter list.
  public static HowItWorksPresenter newInstance(String source,
      IsLocationAddressCorrectInteractor isLocationAddressCorrectInteractor,
      GetEmergencyLocationFromCacheInteractor getEmergencyLocationFromCacheInteractor, RefreshEmergencyLocationsInteractor refreshEmergencyLocationsInteractor) {
    return new HowItWorksPresenter(source, isLocationAddressCorrectInteractor, getEmergencyLocationFromCacheInteractor, refreshEmergencyLocationsInteractor);
  }
}
