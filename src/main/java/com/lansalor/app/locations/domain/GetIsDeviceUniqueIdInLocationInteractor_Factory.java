/*
 * Dagger factory that builds the interactor from a provided user-locations repository.
 */
package com.lansalor.app.locations.domain;

import com.lansalor.locations.data.repo.UserLocationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetIsDeviceUniqueIdInLocationInteractor_Factory implements Factory<GetIsDeviceUniqueIdInLocationInteractor> {
  private final Provider<UserLocationsRepository> userLocationsRepositoryProvider;

  public GetIsDeviceUniqueIdInLocationInteractor_Factory(
      Provider<UserLocationsRepository> userLocationsRepositoryProvider) {
    this.userLocationsRepositoryProvider = userLocationsRepositoryProvider;
  }

  @Override
  public GetIsDeviceUniqueIdInLocationInteractor get() {
    // The provider is asked on every call and a new interactor is built each time, so this factory
    // caches nothing itself.
    return newInstance(userLocationsRepositoryProvider.get());
  }

  public static GetIsDeviceUniqueIdInLocationInteractor_Factory create(
      Provider<UserLocationsRepository> userLocationsRepositoryProvider) {
    return new GetIsDeviceUniqueIdInLocationInteractor_Factory(userLocationsRepositoryProvider);
  }

  /**
   * Lets callers that already hold a repository build the interactor without a provider.
   */
  public static GetIsDeviceUniqueIdInLocationInteractor newInstance(
      UserLocationsRepository userLocationsRepository) {
    return new GetIsDeviceUniqueIdInLocationInteractor(userLocationsRepository);
  }
}
