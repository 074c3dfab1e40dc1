/*
 * Dagger factory that yields GetIsDeviceUniqueIdInLocationInteractor instances. It holds a
 * Provider of UserLocationsRepository without resolving it. Each get() fetches a repository from
 * that provider and hands it to newInstance(), which calls the interactor's constructor, so every
 * call returns a new interactor.
 */
package com.lansalor.locations.domain;

import com.lansalor.locations.data.repo.UserLocationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetIsDeviceUniqueIdInLocationInteractor_Factory
    implements Factory<GetIsDeviceUniqueIdInLocationInteractor> {
  private final Provider<UserLocationsRepository> userLocationsRepositoryProvider;

  public GetIsDeviceUniqueIdInLocationInteractor_Factory(
      Provider<UserLocationsRepository> userLocationsRepositoryProvider) {
    this.userLocationsRepositoryProvider = userLocationsRepositoryProvider;
  }

  @Override
  public GetIsDeviceUniqueIdInLocationInteractor get() {
    return newInstance(userLocationsRepositoryProvider.get());
  }

  public static GetIsDeviceUniqueIdInLocationInteractor_Factory create(
      Provider<UserLocationsRepository> userLocationsRepositoryProvider) {
    return new GetIsDeviceUniqueIdInLocationInteractor_Factory(userLocationsRepositoryProvider);
  }

  /**
   * Static and provider-free, so a caller that already has a repository can build the interactor
   * directly.
   */
  public static GetIsDeviceUniqueIdInLocationInteractor newInstance(
      UserLocationsRepository userLocationsRepository) {
    return new GetIsDeviceUniqueIdInLocationInteractor(userLocationsRepository);
  }
}
