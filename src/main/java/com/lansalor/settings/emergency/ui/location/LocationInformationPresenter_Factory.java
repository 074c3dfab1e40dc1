/*
 * Builds LocationInformationPresenter objects whose emergency user id is known only at call time,
 * while the three interactors come from Dagger providers. get takes the id, pulls one instance
 * from each provider and passes everything to newInstance, which calls the constructor. create is
 * a static alternative to the constructor that just wraps the three providers.
 */
package com.lansalor.settings.emergency.ui.location;

import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor;
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationInteractor;
import com.lansalor.emergencyaccess.domain.user.IsEmergencyLocationModificationAllowedInteractor;

import javax.inject.Provider;

public final class LocationInformationPresenter_Factory {
  private final Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider;

  private final Provider<UpdateEmergencyLocationInteractor> updateEmergencyLocationInteractorProvider;

  private final Provider<IsEmergencyLocationModificationAllowedInteractor> isEmergencyLocationModificationAllowedInteractorProvider;

  /**
   * Only stores the providers; none of them is called until get runs.
   */
  public LocationInformationPresenter_Factory(
      Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider,
      Provider<UpdateEmergencyLocationInteractor> updateEmergencyLocationInteractorProvider,
      Provider<IsEmergencyLocationModificationAllowedInteractor> isEmergencyLocationModificationAllowedInteractorProvider) {
    this.getEmergencyLocationFromCacheInteractorProvider = getEmergencyLocationFromCacheInteractorProvider;
    this.updateEmergencyLocationInteractorProvider = updateEmergencyLocationInteractorProvider;
    this.isEmergencyLocationModificationAllowedInteractorProvider = isEmergencyLocationModificationAllowedInteractorProvider;
  }

  /**
   * Every provider is queried again on each call, so the interactors a presenter receives are
   * shared or new exactly as each Provider makes them, while the id is passed on unchanged.
   */
  public LocationInformationPresenter get(String emergencyUserId) {
    return newInstance(emergencyUserId, getEmergencyLocationFromCacheInteractorProvider.get(), updateEmergencyLocationInteractorProvider.get(), isEmergencyLocationModificationAllowedInteractorProvider.get());
  }

  public static LocationInformationPresenter_Factory create(
      Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider,
      Provider<UpdateEmergencyLocationInteractor> updateEmergencyLocationInteractorProvider,
      Provider<IsEmergencyLocationModificationAllowedInteractor> isEmergencyLocationModificationAllowedInteractorProvider) {
    return new LocationInformationPresenter_Factory(getEmergencyLocationFromCacheInteractorProvider, updateEmergencyLocationInteractorProvider, isEmergencyLocationModificationAllowedInteractorProvider);
  }

  /**
   * Argument order must match the LocationInformationPresenter constructor: the id first, then the
   * cache reader, the updater and the modification-allowed interactor, and get passes its values
   * in this same order.
   */
  public static LocationInformationPresenter newInstance(String emergencyUserId,
      GetEmergencyLocationFromCacheInteractor getEmergencyLocationFromCacheInteractor,
      UpdateEmergencyLocationInteractor updateEmergencyLocationInteractor,
      IsEmergencyLocationModificationAllowedInteractor isEmergencyLocationModificationAllowedInteractor) {
    return new LocationInformationPresenter(emergencyUserId, getEmergencyLocationFromCacheInteractor, updateEmergencyLocationInteractor, isEmergencyLocationModificationAllowedInteractor);
  }
}
