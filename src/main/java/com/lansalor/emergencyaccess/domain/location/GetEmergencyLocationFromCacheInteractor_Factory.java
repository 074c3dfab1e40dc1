/*
 * Builds GetEmergencyLocationFromCacheInteractor objects for Dagger. create() wraps a repository
 * Provider in a new factory. get() asks that provider for a repository at call time and hands it
 * to newInstance, which calls the constructor, so each get() returns a separate interactor.
 */
package com.lansalor.emergencyaccess.domain.location;

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetEmergencyLocationFromCacheInteractor_Factory implements Factory<GetEmergencyLocationFromCacheInteractor> {
  private final Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider;

  public GetEmergencyLocationFromCacheInteractor_Factory(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    this.emergencyLocationsRepositoryProvider = emergencyLocationsRepositoryProvider;
  }

  @Override
  public GetEmergencyLocationFromCacheInteractor get() {
    return newInstance(emergencyLocationsRepositoryProvider.get());
  }

  public static GetEmergencyLocationFromCacheInteractor_Factory create(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    return new GetEmergencyLocationFromCacheInteractor_Factory(emergencyLocationsRepositoryProvider);
  }

  /**
   * Static entry for callers that already hold a repository; it skips the provider step that get()
   * adds.
   */
  public static GetEmergencyLocationFromCacheInteractor newInstance(
      EmergencyLocationsRepository emergencyLocationsRepository) {
    return new GetEmergencyLocationFromCacheInteractor(emergencyLocationsRepository);
  }
}
