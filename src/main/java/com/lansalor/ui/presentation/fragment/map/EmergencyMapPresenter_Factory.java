/*
 * Assembles an EmergencyMapPresenter from a MapInfo supplied by the caller plus two interactors
 * drawn from Providers. It does not implement Factory, whose get takes no argument; instead,
 * EmergencyMapPresenter_EmergencyMapPresenterFactory_Impl forwards its create calls here. Each get
 * fetches both interactors anew and passes all three values to newInstance, which calls the
 * presenter constructor.
 */
package com.lansalor.ui.presentation.fragment.map;

import com.lansalor.emergencyaccess.domain.emergencyresponse.GetEmergencyResponseStateInteractor;
import com.lansalor.servicesfactories.geo.map.HasServicesForConfigurationMapInteractor;
import com.lansalor.ui.presentation.model.MapInfo;

import javax.inject.Provider;

public final class EmergencyMapPresenter_Factory {
  /**
   * Supplies the GetEmergencyResponseStateInteractor that is passed as the second constructor
   * argument of each presenter.
   */
  private final Provider<GetEmergencyResponseStateInteractor> getEmergencyResponseStateInteractorProvider;

  private final Provider<HasServicesForConfigurationMapInteractor> hasServicesForConfigurationMapInteractorProvider;

  public EmergencyMapPresenter_Factory(
      Provider<GetEmergencyResponseStateInteractor> getEmergencyResponseStateInteractorProvider,
      Provider<HasServicesForConfigurationMapInteractor> hasServicesForConfigurationMapInteractorProvider) {
    this.getEmergencyResponseStateInteractorProvider = getEmergencyResponseStateInteractorProvider;
    this.hasServicesForConfigurationMapInteractorProvider = hasServicesForConfigurationMapInteractorProvider;
  }

  public EmergencyMapPresenter get(MapInfo mapInfo) {
    // Argument order matters and matches the presenter constructor: mapInfo first, then the
    // response-state interactor, then the map-services interactor.
    return newInstance(mapInfo, getEmergencyResponseStateInteractorProvider.get(), hasServicesForConfigurationMapInteractorProvider.get());
  }

  public static EmergencyMapPresenter_Factory create(
      Provider<GetEmergencyResponseStateInteractor> getEmergencyResponseStateInteractorProvider,
      Provider<HasServicesForConfigurationMapInteractor> hasServicesForConfigurationMapInteractorProvider) {
    return new EmergencyMapPresenter_Factory(getEmergencyResponseStateInteractorProvider, hasServicesForConfigurationMapInteractorProvider);
  }

  public static EmergencyMapPresenter newInstance(MapInfo mapInfo,
      GetEmergencyResponseStateInteractor getEmergencyResponseStateInteractor,
      HasServicesForConfigurationMapInteractor hasServicesForConfigurationMapInteractor) {
    return new EmergencyMapPresenter(mapInfo, getEmergencyResponseStateInteractor, hasServicesForConfigurationMapInteractor);
  }
}
