/*
 * Adapts the module's provideGetCurrentSelectedLocationIdFromCacheInteractor to Dagger's Factory
 * interface. The instance form stores a repository Provider, and each get() builds a new
 * interactor. The static form lets components call the module directly. The Provider itself, not a
 * repository, goes into the interactor, so the repository is looked up only when the interactor
 * asks for it.
 */
package com.lansalor.locations.di.module;

import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InteractorModule_Companion_ProvideGetCurrentSelectedLocationIdFromCacheInteractorFactory implements Factory<GetCurrentSelectedLocationIdFromCacheInteractor> {
  private final Provider<CurrentSelectedLocationIdRepository> repositoryProvider;

  public InteractorModule_Companion_ProvideGetCurrentSelectedLocationIdFromCacheInteractorFactory(
      Provider<CurrentSelectedLocationIdRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetCurrentSelectedLocationIdFromCacheInteractor get() {
    return provideGetCurrentSelectedLocationIdFromCacheInteractor(repositoryProvider);
  }

  public static InteractorModule_Companion_ProvideGetCurrentSelectedLocationIdFromCacheInteractorFactory create(
      Provider<CurrentSelectedLocationIdRepository> repositoryProvider) {
    return new InteractorModule_Companion_ProvideGetCurrentSelectedLocationIdFromCacheInteractorFactory(repositoryProvider);
  }

  public static GetCurrentSelectedLocationIdFromCacheInteractor provideGetCurrentSelectedLocationIdFromCacheInteractor(
      Provider<CurrentSelectedLocationIdRepository> repositoryProvider) {
    // A null return from the module method throws here, so a caller never receives a null
    // interactor.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetCurrentSelectedLocationIdFromCacheInteractor(repositoryProvider));
  }
}
