/*
 * Creates GetLocationGeofenceDevicesInteractor by resolving a GeofenceDevicesRepository from the
 * stored provider and passing it to the interactor's constructor, one new interactor per get call.
 */
package com.lansalor.routines.domain.geofences.interactor;

import com.lansalor.routines.domain.geofences.GeofenceDevicesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLocationGeofenceDevicesInteractor_Factory implements Factory<GetLocationGeofenceDevicesInteractor> {
  /**
   * Kept as a provider so the repository is looked up at get time, not when the factory is
   * created.
   */
  private final Provider<GeofenceDevicesRepository> repositoryProvider;

  public GetLocationGeofenceDevicesInteractor_Factory(
      Provider<GeofenceDevicesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetLocationGeofenceDevicesInteractor get() {
    return newInstance(repositoryProvider.get());
  }

  public static GetLocationGeofenceDevicesInteractor_Factory create(
      Provider<GeofenceDevicesRepository> repositoryProvider) {
    return new GetLocationGeofenceDevicesInteractor_Factory(repositoryProvider);
  }

  /**
   * Lets callers that already have a repository skip the factory instance.
   */
  public static GetLocationGeofenceDevicesInteractor newInstance(
      GeofenceDevicesRepository repository) {
    return new GetLocationGeofenceDevicesInteractor(repository);
  }
}
