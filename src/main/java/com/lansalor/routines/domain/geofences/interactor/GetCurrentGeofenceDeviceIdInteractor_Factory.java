/*
 * Builds GetCurrentGeofenceDeviceIdInteractor from a Provider of the device ID string, handing
 * over the provider itself rather than a resolved value.
 */
package com.lansalor.routines.domain.geofences.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCurrentGeofenceDeviceIdInteractor_Factory implements Factory<GetCurrentGeofenceDeviceIdInteractor> {
  private final Provider<String> deviceIdProvider;

  public GetCurrentGeofenceDeviceIdInteractor_Factory(Provider<String> deviceIdProvider) {
    this.deviceIdProvider = deviceIdProvider;
  }

  @Override
  public GetCurrentGeofenceDeviceIdInteractor get() {
    // deviceIdProvider.get is not called here, so the factory never reads the ID; the interactor
    // receives the Provider and decides when to resolve it.
    return newInstance(deviceIdProvider);
  }

  public static GetCurrentGeofenceDeviceIdInteractor_Factory create(
      Provider<String> deviceIdProvider) {
    return new GetCurrentGeofenceDeviceIdInteractor_Factory(deviceIdProvider);
  }

  public static GetCurrentGeofenceDeviceIdInteractor newInstance(
      Provider<String> deviceIdProvider) {
    return new GetCurrentGeofenceDeviceIdInteractor(deviceIdProvider);
  }
}
