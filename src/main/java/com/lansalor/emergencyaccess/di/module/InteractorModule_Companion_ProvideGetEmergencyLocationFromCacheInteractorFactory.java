/*
 * Supplies GetEmergencyLocationFromCacheInteractor from InteractorModule.Companion, given an
 * EmergencyLocationsRepository provider. The locations and contact factories in this package call
 * get() on that provider first, but this one forwards the provider itself, so the repository is
 * not looked up when the factory runs.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideGetEmergencyLocationFromCacheInteractorFactory implements Factory<GetEmergencyLocationFromCacheInteractor> {
  private final Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider;

  public InteractorModule_Companion_ProvideGetEmergencyLocationFromCacheInteractorFactory(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    this.emergencyLocationsRepositoryProvider = emergencyLocationsRepositoryProvider;
  }

  @Override
  public GetEmergencyLocationFromCacheInteractor get() {
    // Each get() runs the module method again; whether the result is shared depends on the module
    // or the component's scoping, not on this class.
    return provideGetEmergencyLocationFromCacheInteractor(emergencyLocationsRepositoryProvider);
  }

  public static InteractorModule_Companion_ProvideGetEmergencyLocationFromCacheInteractorFactory create(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    return new InteractorModule_Companion_ProvideGetEmergencyLocationFromCacheInteractorFactory(emergencyLocationsRepositoryProvider);
  }

  public static GetEmergencyLocationFromCacheInteractor provideGetEmergencyLocationFromCacheInteractor(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    // A null from the module method throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetEmergencyLocationFromCacheInteractor(emergencyLocationsRepositoryProvider));
  }
}
