/*
 * Builds SaveVerificationDevicesInteractor instances for injection. On each get it pulls an
 * EmergencyLocationsRepository from the stored provider and hands it to the static provider method
 * in InteractorModule.Companion, which receives a concrete instance rather than a provider.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;
import com.lansalor.emergencyaccess.domain.location.SaveVerificationDevicesInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideSaveVerificationDevicesInteractorFactory implements Factory<SaveVerificationDevicesInteractor> {
  private final Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider;

  public InteractorModule_Companion_ProvideSaveVerificationDevicesInteractorFactory(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    // Only the provider is kept, and no repository is resolved at construction, so creating this
    // factory does not call the provider.
    this.emergencyLocationsRepositoryProvider = emergencyLocationsRepositoryProvider;
  }

  @Override
  public SaveVerificationDevicesInteractor get() {
    return provideSaveVerificationDevicesInteractor(emergencyLocationsRepositoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideSaveVerificationDevicesInteractorFactory create(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    return new InteractorModule_Companion_ProvideSaveVerificationDevicesInteractorFactory(emergencyLocationsRepositoryProvider);
  }

  public static SaveVerificationDevicesInteractor provideSaveVerificationDevicesInteractor(
      EmergencyLocationsRepository emergencyLocationsRepository) {
    // This static method can also be called directly with a repository already in hand, and it
    // still rejects a null module result with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideSaveVerificationDevicesInteractor(emergencyLocationsRepository));
  }
}
