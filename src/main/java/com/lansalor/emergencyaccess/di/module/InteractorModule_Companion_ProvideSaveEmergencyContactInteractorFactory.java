/*
 * Supplies a SaveEmergencyContactInteractor by resolving an EmergencyLocationsRepository from its
 * provider and passing that instance to InteractorModule.Companion. create and the constructor
 * only store the provider, so nothing is built until get is called.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;
import com.lansalor.emergencyaccess.domain.location.SaveEmergencyContactInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideSaveEmergencyContactInteractorFactory implements Factory<SaveEmergencyContactInteractor> {
  private final Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider;

  public InteractorModule_Companion_ProvideSaveEmergencyContactInteractorFactory(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    this.emergencyLocationsRepositoryProvider = emergencyLocationsRepositoryProvider;
  }

  @Override
  public SaveEmergencyContactInteractor get() {
    // The repository is fetched on every get call, so whether it is fresh or shared depends on how
    // its provider is scoped.
    return provideSaveEmergencyContactInteractor(emergencyLocationsRepositoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideSaveEmergencyContactInteractorFactory create(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    return new InteractorModule_Companion_ProvideSaveEmergencyContactInteractorFactory(emergencyLocationsRepositoryProvider);
  }

  public static SaveEmergencyContactInteractor provideSaveEmergencyContactInteractor(
      EmergencyLocationsRepository emergencyLocationsRepository) {
    // A null result from the module method fails here with a NullPointerException instead of
    // reaching the injection site.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideSaveEmergencyContactInteractor(emergencyLocationsRepository));
  }
}
