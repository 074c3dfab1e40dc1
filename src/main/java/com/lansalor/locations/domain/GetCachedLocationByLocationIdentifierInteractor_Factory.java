/*
 * Dagger factory that builds GetCachedLocationByLocationIdentifierInteractor objects from a stored
 * Provider of UserLocationsRepository. The provider is not resolved when the factory is
 * constructed; each get() call asks it for a repository and passes that to newInstance(), which
 * constructs a new interactor every time. create() wraps a provider in a factory.
 */
package com.lansalor.locations.domain;

import com.lansalor.locations.data.repo.UserLocationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCachedLocationByLocationIdentifierInteractor_Factory
    implements Factory<GetCachedLocationByLocationIdentifierInteractor> {
  private final Provider<UserLocationsRepository> userLocationsRepositoryProvider;

  public GetCachedLocationByLocationIdentifierInteractor_Factory(
      Provider<UserLocationsRepository> userLocationsRepositoryProvider) {
    this.userLocationsRepositoryProvider = userLocationsRepositoryProvider;
  }

  @Override
  public GetCachedLocationByLocationIdentifierInteractor get() {
    // Resolving the provider here, rather than in the constructor, means each call gets whatever
    // repository the provider hands out at that moment.
    return newInstance(userLocationsRepositoryProvider.get());
  }

  public static GetCachedLocationByLocationIdentifierInteractor_Factory create(
      Provider<UserLocationsRepository> userLocationsRepositoryProvider) {
    return new GetCachedLocationByLocationIdentifierInteractor_Factory(userLocationsRepositoryProvider);
  }

  public static GetCachedLocationByLocationIdentifierInteractor newInstance(
      UserLocationsRepository userLocationsRepository) {
    return new GetCachedLocationByLocationIdentifierInteractor(userLocationsRepository);
  }
}
