/*
 * Builds EditGeofenceTypePresenter objects from one value given at call time and two interactors
 * drawn from providers. get(initialEventType) fetches both interactors and passes them, with the
 * given event type, to newInstance, which calls the presenter constructor; create only wraps the
 * two providers. The class does not implement a no-argument Factory because every presenter needs
 * the caller's event type.
 */
package com.lansalor.routines.ui.geofencing.edit.type;

import com.lansalor.routines.domain.common.GetCurrentLocationIdInteractor;
import com.lansalor.routines.domain.geofences.GeofenceEventType;
import com.lansalor.routines.domain.geofences.interactor.GetLocationGeofenceDevicesInteractor;

import javax.inject.Provider;

public final class EditGeofenceTypePresenter_Factory {
  private final Provider<GetLocationGeofenceDevicesInteractor> getGeofenceDevicesInteractorProvider;

  private final Provider<GetCurrentLocationIdInteractor> getCurrentLocationIdInteractorProvider;

  public EditGeofenceTypePresenter_Factory(
      Provider<GetLocationGeofenceDevicesInteractor> getGeofenceDevicesInteractorProvider,
      Provider<GetCurrentLocationIdInteractor> getCurrentLocationIdInteractorProvider) {
    this.getGeofenceDevicesInteractorProvider = getGeofenceDevicesInteractorProvider;
    this.getCurrentLocationIdInteractorProvider = getCurrentLocationIdInteractorProvider;
  }

  public EditGeofenceTypePresenter get(GeofenceEventType initialEventType) {
    // Each call fetches both interactors afresh, so whether presenters share an interactor depends
    // only on how the two providers are bound.
    return newInstance(initialEventType, getGeofenceDevicesInteractorProvider.get(), getCurrentLocationIdInteractorProvider.get());
  }

  public static EditGeofenceTypePresenter_Factory create(
      Provider<GetLocationGeofenceDevicesInteractor> getGeofenceDevicesInteractorProvider,
      Provider<GetCurrentLocationIdInteractor> getCurrentLocationIdInteractorProvider) {
    return new EditGeofenceTypePresenter_Factory(getGeofenceDevicesInteractorProvider, getCurrentLocationIdInteractorProvider);
  }

  /**
   * Lets callers that already hold both interactors skip the providers entirely.
   */
  public static EditGeofenceTypePresenter newInstance(GeofenceEventType initialEventType,
      GetLocationGeofenceDevicesInteractor getGeofenceDevicesInteractor,
      GetCurrentLocationIdInteractor getCurrentLocationIdInteractor) {
    return new EditGeofenceTypePresenter(initialEventType, getGeofenceDevicesInteractor, getCurrentLocationIdInteractor);
  }
}
