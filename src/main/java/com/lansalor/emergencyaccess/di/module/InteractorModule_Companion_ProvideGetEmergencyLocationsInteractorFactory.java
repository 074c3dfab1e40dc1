/*
 * Supplies GetEmergencyLocationsInteractor by resolving an EmergencyLocationsRepository and
 * passing that instance to InteractorModule.Companion. The static provide method takes a
 * repository rather than a Provider, so code calling it directly must already hold the repository.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideGetEmergencyLocationsInteractorFactory implements Factory<GetEmergencyLocationsInteractor> {
  private final Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider;

  public InteractorModule_Companion_ProvideGetEmergencyLocationsInteractorFactory(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    this.emergencyLocationsRepositoryProvider = emergencyLocationsRepositoryProvider;
  }

  @Override
  public GetEmergencyLocationsInteractor get() {
    // The provider's get() runs before the module call on every request, so the repository lookup
    // happens eagerly here rather than inside the interactor.
    return provideGetEmergencyLocationsInteractor(emergencyLocationsRepositoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideGetEmergencyLocationsInteractorFactory create(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    return new InteractorModule_Companion_ProvideGetEmergencyLocationsInteractorFactory(emergencyLocationsRepositoryProvider);
  }

  public static GetEmergencyLocationsInteractor provideGetEmergencyLocationsInteractor(
      EmergencyLocationsRepository emergencyLocationsRepository) {
    // If the module method returns null, checkNotNullFromProvides throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetEmergencyLocationsInteractor(emergencyLocationsRepository));
  }
}
