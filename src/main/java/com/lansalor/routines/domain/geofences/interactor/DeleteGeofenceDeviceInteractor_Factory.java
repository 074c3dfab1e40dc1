/*
 * Creates DeleteGeofenceDeviceInteractor directly through its constructor, giving it a
 * GeofenceDevicesRepository resolved from the stored provider on each get call.
 */
package com.lansalor.routines.domain.geofences.interactor;

import com.lansalor.routines.domain.geofences.GeofenceDevicesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteGeofenceDeviceInteractor_Factory implements Factory<DeleteGeofenceDeviceInteractor> {
  private final Provider<GeofenceDevicesRepository> repositoryProvider;

  public DeleteGeofenceDeviceInteractor_Factory(Provider<GeofenceDevicesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteGeofenceDeviceInteractor get() {
    return newInstance(repositoryProvider.get());
  }

  public static DeleteGeofenceDeviceInteractor_Factory create(
      Provider<GeofenceDevicesRepository> repositoryProvider) {
    return new DeleteGeofenceDeviceInteractor_Factory(repositoryProvider);
  }

  /**
   * Callable without a factory when a repository is at hand; unlike the module factories, no null
   * check runs, since a constructor call cannot yield null.
   */
  public static DeleteGeofenceDeviceInteractor newInstance(GeofenceDevicesRepository repository) {
    return new DeleteGeofenceDeviceInteractor(repository);
  }
}
