/*
 * Adapts the module method that builds GetCurrentSelectedUserLocationFromCacheInteractor to
 * Dagger's Factory interface. Unlike the factories that pass Providers on, this one resolves both
 * repositories before building. get() calls each stored Provider once and passes the instances on,
 * and the static method takes plain repositories so components can call it with values already in
 * hand.
 */
package com.lansalor.locations.di.module;

import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository;
import com.lansalor.locations.data.repo.UserLocationsRepository;
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InteractorModule_Companion_ProvideGetCurrentSelectedUserLocationFromCacheInteractorFactory implements Factory<GetCurrentSelectedUserLocationFromCacheInteractor> {
  // Both providers are stored unresolved, so nothing is fetched until get() runs, and each get()
  // fetches again.
  private final Provider<CurrentSelectedLocationIdRepository> currentSelectedLocationIdRepositoryProvider;

  private final Provider<UserLocationsRepository> userLocationsRepositoryProvider;

  public InteractorModule_Companion_ProvideGetCurrentSelectedUserLocationFromCacheInteractorFactory(
      Provider<CurrentSelectedLocationIdRepository> currentSelectedLocationIdRepositoryProvider,
      Provider<UserLocationsRepository> userLocationsRepositoryProvider) {
    this.currentSelectedLocationIdRepositoryProvider = currentSelectedLocationIdRepositoryProvider;
    this.userLocationsRepositoryProvider = userLocationsRepositoryProvider;
  }

  @Override
  public GetCurrentSelectedUserLocationFromCacheInteractor get() {
    // The selected-id provider is resolved before the user-locations provider, because Java
    // evaluates arguments left to right. If the first one throws, the second is never called.
    return provideGetCurrentSelectedUserLocationFromCacheInteractor(currentSelectedLocationIdRepositoryProvider.get(), userLocationsRepositoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideGetCurrentSelectedUserLocationFromCacheInteractorFactory create(
      Provider<CurrentSelectedLocationIdRepository> currentSelectedLocationIdRepositoryProvider,
      Provider<UserLocationsRepository> userLocationsRepositoryProvider) {
    return new InteractorModule_Companion_ProvideGetCurrentSelectedUserLocationFromCacheInteractorFactory(currentSelectedLocationIdRepositoryProvider, userLocationsRepositoryProvider);
  }

  // Argument order is selected-id repository first, then user-locations repository. This is the
  // reverse of the refresh interactor's factory, so callers must not copy one call shape onto the
  // other.
  public static GetCurrentSelectedUserLocationFromCacheInteractor provideGetCurrentSelectedUserLocationFromCacheInteractor(
      CurrentSelectedLocationIdRepository currentSelectedLocationIdRepository,
      UserLocationsRepository userLocationsRepository) {
    // Throws if the module returns null, so the interactor handed out is never null.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetCurrentSelectedUserLocationFromCacheInteractor(currentSelectedLocationIdRepository, userLocationsRepository));
  }
}
