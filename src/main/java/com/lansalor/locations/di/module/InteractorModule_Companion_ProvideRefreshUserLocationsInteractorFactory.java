/*
 * Adapts the module method that builds RefreshUserLocationsInteractor to Dagger's Factory
 * interface. Both the instance get() and the static method pass the two Providers themselves into
 * the module, so neither repository is resolved while the interactor is built. The repositories
 * are fetched only when the interactor calls get() on them. The argument order is user-locations
 * provider first, then selected-id provider.
 */
package com.lansalor.locations.di.module;

import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository;
import com.lansalor.locations.data.repo.UserLocationsRepository;
import com.lansalor.locations.domain.RefreshUserLocationsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InteractorModule_Companion_ProvideRefreshUserLocationsInteractorFactory implements Factory<RefreshUserLocationsInteractor> {
  private final Provider<UserLocationsRepository> userLocationsRepositoryProvider;

  private final Provider<CurrentSelectedLocationIdRepository> currentSelectedLocationIdRepositoryProvider;

  public InteractorModule_Companion_ProvideRefreshUserLocationsInteractorFactory(
      Provider<UserLocationsRepository> userLocationsRepositoryProvider,
      Provider<CurrentSelectedLocationIdRepository> currentSelectedLocationIdRepositoryProvider) {
    this.userLocationsRepositoryProvider = userLocationsRepositoryProvider;
    this.currentSelectedLocationIdRepositoryProvider = currentSelectedLocationIdRepositoryProvider;
  }

  @Override
  public RefreshUserLocationsInteractor get() {
    // Nothing is resolved here, so a missing repository cannot make this call fail; any such
    // failure happens only when a Provider's get() is called later.
    return provideRefreshUserLocationsInteractor(userLocationsRepositoryProvider, currentSelectedLocationIdRepositoryProvider);
  }

  // create() only stores the two Providers and builds nothing, so it can be called before the
  // repositories exist.
  public static InteractorModule_Companion_ProvideRefreshUserLocationsInteractorFactory create(
      Provider<UserLocationsRepository> userLocationsRepositoryProvider,
      Provider<CurrentSelectedLocationIdRepository> currentSelectedLocationIdRepositoryProvider) {
    return new InteractorModule_Companion_ProvideRefreshUserLocationsInteractorFactory(userLocationsRepositoryProvider, currentSelectedLocationIdRepositoryProvider);
  }

  public static RefreshUserLocationsInteractor provideRefreshUserLocationsInteractor(
      Provider<UserLocationsRepository> userLocationsRepositoryProvider,
      Provider<CurrentSelectedLocationIdRepository> currentSelectedLocationIdRepositoryProvider) {
    // A null from the module throws here rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideRefreshUserLocationsInteractor(userLocationsRepositoryProvider, currentSelectedLocationIdRepositoryProvider));
  }
}
