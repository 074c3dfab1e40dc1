/*
 * Adapts the module method that builds GetUserLocationsFromCacheInteractor to Dagger's Factory
 * interface. The instance form keeps a repository Provider and resolves it inside get(). The
 * static form takes an already-resolved repository, and DaggerLocationsApiComponentInternal uses
 * it that way after its own null check.
 */
package com.lansalor.locations.di.module;

import com.lansalor.locations.data.repo.UserLocationsRepository;
import com.lansalor.locations.domain.GetUserLocationsFromCacheInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InteractorModule_Companion_ProvideGetUserLocationsFromCacheInteractorFactory implements Factory<GetUserLocationsFromCacheInteractor> {
  private final Provider<UserLocationsRepository> repositoryProvider;

  public InteractorModule_Companion_ProvideGetUserLocationsFromCacheInteractorFactory(
      Provider<UserLocationsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetUserLocationsFromCacheInteractor get() {
    // The Provider is resolved once per get(), so two calls may pass different repository
    // instances if the Provider returns different ones.
    return provideGetUserLocationsFromCacheInteractor(repositoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideGetUserLocationsFromCacheInteractorFactory create(
      Provider<UserLocationsRepository> repositoryProvider) {
    return new InteractorModule_Companion_ProvideGetUserLocationsFromCacheInteractorFactory(repositoryProvider);
  }

  public static GetUserLocationsFromCacheInteractor provideGetUserLocationsFromCacheInteractor(
      UserLocationsRepository repository) {
    // A null from the module throws here rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetUserLocationsFromCacheInteractor(repository));
  }
}
