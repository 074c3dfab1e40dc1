/*
 * Supplies CreateEmergencyContactInteractor by passing an EmergencyLocationsRepository to
 * InteractorModule.Companion. Unlike the factories here that forward a Provider, this one resolves
 * the repository first, so the module method receives a ready instance.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;
import com.lansalor.emergencyaccess.domain.location.CreateEmergencyContactInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideCreateEmergencyContactInteractorFactory implements Factory<CreateEmergencyContactInteractor> {
  private final Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider;

  public InteractorModule_Companion_ProvideCreateEmergencyContactInteractorFactory(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    this.emergencyLocationsRepositoryProvider = emergencyLocationsRepositoryProvider;
  }

  @Override
  public CreateEmergencyContactInteractor get() {
    // The repository is fetched from its provider on every get(), before the module call, so a
    // failure in that lookup surfaces here rather than inside the interactor.
    return provideCreateEmergencyContactInteractor(emergencyLocationsRepositoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideCreateEmergencyContactInteractorFactory create(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    return new InteractorModule_Companion_ProvideCreateEmergencyContactInteractorFactory(emergencyLocationsRepositoryProvider);
  }

  public static CreateEmergencyContactInteractor provideCreateEmergencyContactInteractor(
      EmergencyLocationsRepository emergencyLocationsRepository) {
    // A null return from the module method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideCreateEmergencyContactInteractor(emergencyLocationsRepository));
  }
}
