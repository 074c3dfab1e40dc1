/*
 * Supplies ResendVerificationCodeInteractor objects to Dagger. The repository Provider given to
 * create() or to the constructor is stored and resolved only inside get(). The repository is
 * therefore obtained when an interactor is requested, not when the factory is built, and
 * newInstance passes it to the constructor.
 */
package com.lansalor.emergencyaccess.domain.location;

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResendVerificationCodeInteractor_Factory implements Factory<ResendVerificationCodeInteractor> {
  private final Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider;

  public ResendVerificationCodeInteractor_Factory(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    this.emergencyLocationsRepositoryProvider = emergencyLocationsRepositoryProvider;
  }

  @Override
  public ResendVerificationCodeInteractor get() {
    // Each call yields a new interactor; whether those interactors share one repository depends on
    // the provider.
    return newInstance(emergencyLocationsRepositoryProvider.get());
  }

  public static ResendVerificationCodeInteractor_Factory create(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    return new ResendVerificationCodeInteractor_Factory(emergencyLocationsRepositoryProvider);
  }

  public static ResendVerificationCodeInteractor newInstance(
      EmergencyLocationsRepository emergencyLocationsRepository) {
    return new ResendVerificationCodeInteractor(emergencyLocationsRepository);
  }
}
