/*
 * Produces GetAllGeofenceDevicesInteractor by resolving a GeofenceDevicesRepository from its
 * provider and passing it to the interactor's constructor.
 */
package com.lansalor.routines.domain.geofences.interactor;

import com.lansalor.routines.domain.geofences.GeofenceDevicesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAllGeofenceDevicesInteractor_Factory implements Factory<GetAllGeofenceDevicesInteractor> {
  private final Provider<GeofenceDevicesRepository> repositoryProvider;

  public GetAllGeofenceDevicesInteractor_Factory(
      Provider<GeofenceDevicesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetAllGeofenceDevicesInteractor get() {
    // Resolves the repository on every call and returns a new interactor each time; this factory
    // caches neither.
    return newInstance(repositoryProvider.get());
  }

  public static GetAllGeofenceDevicesInteractor_Factory create(
      Provider<GeofenceDevicesRepository> repositoryProvider) {
    return new GetAllGeofenceDevicesInteractor_Factory(repositoryProvider);
  }

  /**
   * Static entry for callers that already hold a repository; a constructor never returns null, so
   * no check is needed.
   */
  public static GetAllGeofenceDevicesInteractor newInstance(GeofenceDevicesRepository repository) {
    return new GetAllGeofenceDevicesInteractor(repository);
  }
}
