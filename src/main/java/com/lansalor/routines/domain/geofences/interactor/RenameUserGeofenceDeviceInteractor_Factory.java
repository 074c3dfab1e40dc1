/*
 * Builds RenameUserGeofenceDeviceInteractor with a GeofenceDevicesRepository that get resolves
 * from the stored provider, constructing a fresh interactor on every call.
 */
package com.lansalor.routines.domain.geofences.interactor;

import com.lansalor.routines.domain.geofences.GeofenceDevicesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RenameUserGeofenceDeviceInteractor_Factory implements Factory<RenameUserGeofenceDeviceInteractor> {
  private final Provider<GeofenceDevicesRepository> repositoryProvider;

  public RenameUserGeofenceDeviceInteractor_Factory(
      Provider<GeofenceDevicesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RenameUserGeofenceDeviceInteractor get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Wraps the provider without resolving it, so the repository is first requested when get runs.
   */
  public static RenameUserGeofenceDeviceInteractor_Factory create(
      Provider<GeofenceDevicesRepository> repositoryProvider) {
    return new RenameUserGeofenceDeviceInteractor_Factory(repositoryProvider);
  }

  /**
   * Direct construction path for an already resolved repository; no null check is applied.
   */
  public static RenameUserGeofenceDeviceInteractor newInstance(GeofenceDevicesRepository repository) {
    return new RenameUserGeofenceDeviceInteractor(repository);
  }
}
