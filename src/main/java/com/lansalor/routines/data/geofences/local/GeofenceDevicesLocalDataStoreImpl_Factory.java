/*
 * Builds GeofenceDevicesLocalDataStoreImpl from a Provider of the user's geofence device id
 * string. create wraps that provider in a factory, and newInstance builds the store directly from
 * it.
 */
package com.lansalor.routines.data.geofences.local;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds GeofenceDevicesLocalDataStoreImpl. The id provider itself is handed over, so the id is
 * read by the store, not here.
 */
public final class GeofenceDevicesLocalDataStoreImpl_Factory implements Factory<GeofenceDevicesLocalDataStoreImpl> {
  private final Provider<String> userGeofenceDeviceIdProvider;

  public GeofenceDevicesLocalDataStoreImpl_Factory(Provider<String> userGeofenceDeviceIdProvider) {
    this.userGeofenceDeviceIdProvider = userGeofenceDeviceIdProvider;
  }

  @Override
  public GeofenceDevicesLocalDataStoreImpl get() {
    // Every get() makes a new store, and all of those stores share the same id provider.
    return newInstance(userGeofenceDeviceIdProvider);
  }

  public static GeofenceDevicesLocalDataStoreImpl_Factory create(
      Provider<String> userGeofenceDeviceIdProvider) {
    return new GeofenceDevicesLocalDataStoreImpl_Factory(userGeofenceDeviceIdProvider);
  }

  public static GeofenceDevicesLocalDataStoreImpl newInstance(
      Provider<String> userGeofenceDeviceIdProvider) {
    return new GeofenceDevicesLocalDataStoreImpl(userGeofenceDeviceIdProvider);
  }
}
