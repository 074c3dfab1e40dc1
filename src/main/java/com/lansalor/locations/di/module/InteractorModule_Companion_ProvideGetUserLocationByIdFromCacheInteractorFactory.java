/*
 * Adapts the module method that builds GetUserLocationByIdFromCacheInteractor to Dagger's Factory
 * interface. The instance form holds a repository Provider and resolves it on each get(), so each
 * interactor gets whichever repository the Provider returns at that moment. The static form takes
 * the repository directly, and DaggerLocationsApiComponentInternal calls it that way.
 */
package com.lansalor.locations.di.module;

import com.lansalor.locations.data.repo.UserLocationsRepository;
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InteractorModule_Companion_ProvideGetUserLocationByIdFromCacheInteractorFactory implements Factory<GetUserLocationByIdFromCacheInteractor> {
  private final Provider<UserLocationsRepository> repositoryProvider;

  public InteractorModule_Companion_ProvideGetUserLocationByIdFromCacheInteractorFactory(
      Provider<UserLocationsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetUserLocationByIdFromCacheInteractor get() {
    return provideGetUserLocationByIdFromCacheInteractor(repositoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideGetUserLocationByIdFromCacheInteractorFactory create(
      Provider<UserLocationsRepository> repositoryProvider) {
    return new InteractorModule_Companion_ProvideGetUserLocationByIdFromCacheInteractorFactory(repositoryProvider);
  }

  public static GetUserLocationByIdFromCacheInteractor provideGetUserLocationByIdFromCacheInteractor(
      UserLocationsRepository repository) {
    // The module's result is checked for null before it is returned, so a null interactor becomes
    // an exception at this call.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetUserLocationByIdFromCacheInteractor(repository));
  }
}
