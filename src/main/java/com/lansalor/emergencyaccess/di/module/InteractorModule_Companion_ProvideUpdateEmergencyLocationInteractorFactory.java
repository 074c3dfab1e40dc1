/*
 * Creates UpdateEmergencyLocationInteractor instances by resolving the repository eagerly on each
 * get. The concrete instance goes into InteractorModule.Companion, and the module's result is
 * null-checked before it is returned.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideUpdateEmergencyLocationInteractorFactory implements Factory<UpdateEmergencyLocationInteractor> {
  private final Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider;

  public InteractorModule_Companion_ProvideUpdateEmergencyLocationInteractorFactory(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    // create and this constructor are interchangeable, and both just capture the provider for
    // later get calls.
    this.emergencyLocationsRepositoryProvider = emergencyLocationsRepositoryProvider;
  }

  @Override
  public UpdateEmergencyLocationInteractor get() {
    // Resolving inside get rather than in the constructor means the repository is not requested
    // until an interactor is needed.
    return provideUpdateEmergencyLocationInteractor(emergencyLocationsRepositoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideUpdateEmergencyLocationInteractorFactory create(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    return new InteractorModule_Companion_ProvideUpdateEmergencyLocationInteractorFactory(emergencyLocationsRepositoryProvider);
  }

  public static UpdateEmergencyLocationInteractor provideUpdateEmergencyLocationInteractor(
      EmergencyLocationsRepository emergencyLocationsRepository) {
    // Throws NullPointerException if the module method yields null.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideUpdateEmergencyLocationInteractor(emergencyLocationsRepository));
  }
}
