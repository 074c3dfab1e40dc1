/*
 * Builds EmergencyResponseSetupPetPresenter objects that need both caller-supplied values and
 * injected collaborators. The factory holds providers for the cached-location lookup, location
 * update, locations refresh and pet-mapping interactors. get resolves each provider at call time
 * and passes the results, together with the location id and pets, to newInstance, which calls the
 * presenter constructor. It does not implement Dagger's Factory interface, because get takes
 * arguments. Callers reach it through the EmergencyResponseSetupPetFactory adapter instead.
 */
package com.lansalor.settings.emergency.ui.setup.addpet;

import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor;
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor;
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationInteractor;
import com.lansalor.settings.emergency.ui.responders.UiPet;
import com.lansalor.settings.emergency.ui.setup.addpet.mapper.UiPetToPetMapper;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class EmergencyResponseSetupPetPresenter_Factory {
  private final Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider;

  private final Provider<UpdateEmergencyLocationInteractor> updateEmergencyLocationInteractorProvider;

  private final Provider<RefreshEmergencyLocationsInteractor> refreshEmergencyLocationsInteractorProvider;

  private final Provider<UiPetToPetMapper> uiPetToPetMapperProvider;

  public EmergencyResponseSetupPetPresenter_Factory(
      Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider,
      Provider<UpdateEmergencyLocationInteractor> updateEmergencyLocationInteractorProvider,
      Provider<RefreshEmergencyLocationsInteractor> refreshEmergencyLocationsInteractorProvider,
      Provider<UiPetToPetMapper> uiPetToPetMapperProvider) {
    this.getEmergencyLocationFromCacheInteractorProvider = getEmergencyLocationFromCacheInteractorProvider;
    this.updateEmergencyLocationInteractorProvider = updateEmergencyLocationInteractorProvider;
    this.refreshEmergencyLocationsInteractorProvider = refreshEmergencyLocationsInteractorProvider;
    this.uiPetToPetMapperProvider = uiPetToPetMapperProvider;
  }

  /**
   * Asks all four providers again on every call, so whether two presenters share an interactor
   * depends on what those providers return. locationId and pets are forwarded as given, without
   * checks.
   */
  public EmergencyResponseSetupPetPresenter get(String locationId, UiPet[] pets) {
    return newInstance(locationId, pets, getEmergencyLocationFromCacheInteractorProvider.get(), updateEmergencyLocationInteractorProvider.get(), refreshEmergencyLocationsInteractorProvider.get(), uiPetToPetMapperProvider.get());
  }

  /**
   * Only stores the providers. No interactor is requested until get runs, so building this factory
   * does not touch any interactor.
   */
  public static EmergencyResponseSetupPetPresenter_Factory create(
      Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider,
      Provider<UpdateEmergencyLocationInteractor> updateEmergencyLocationInteractorProvider,
      Provider<RefreshEmergencyLocationsInteractor> refreshEmergencyLocationsInteractorProvider,
      Provider<UiPetToPetMapper> uiPetToPetMapperProvider) {
    return new EmergencyResponseSetupPetPresenter_Factory(getEmergencyLocationFromCacheInteractorProvider, updateEmergencyLocationInteractorProvider, refreshEmergencyLocationsInteractorProvider, uiPetToPetMapperProvider);
  }

  /**
   * Builds a presenter directly from ready instances and bypasses the providers. Arguments keep
   * the presenter constructor's order, with locationId and pets first and the four interactors
   * after.
   */
  public static EmergencyResponseSetupPetPresenter newInstance(String locationId, UiPet[] pets,
      GetEmergencyLocationFromCacheInteractor getEmergencyLocationFromCacheInteractor,
      UpdateEmergencyLocationInteractor updateEmergencyLocationInteractor,
      RefreshEmergencyLocationsInteractor refreshEmergencyLocationsInteractor,
      UiPetToPetMapper uiPetToPetMapper) {
    return new EmergencyResponseSetupPetPresenter(locationId, pets, getEmergencyLocationFromCacheInteractor, updateEmergencyLocationInteractor, refreshEmergencyLocationsInteractor, uiPetToPetMapper);
  }
}
