/*
 * Supplies VerifyPhoneNumberInteractor objects to Dagger. get() fetches an
 * EmergencyLocationsRepository from the stored provider and passes it to newInstance, which calls
 * the interactor's constructor.
 */
package com.lansalor.emergencyaccess.domain.location;

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyPhoneNumberInteractor_Factory implements Factory<VerifyPhoneNumberInteractor> {
  /**
   * Kept unresolved so the repository lookup waits until get() runs and is repeated on every call.
   */
  private final Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider;

  public VerifyPhoneNumberInteractor_Factory(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    this.emergencyLocationsRepositoryProvider = emergencyLocationsRepositoryProvider;
  }

  @Override
  public VerifyPhoneNumberInteractor get() {
    return newInstance(emergencyLocationsRepositoryProvider.get());
  }

  public static VerifyPhoneNumberInteractor_Factory create(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    return new VerifyPhoneNumberInteractor_Factory(emergencyLocationsRepositoryProvider);
  }

  /**
   * Static so that callers holding a repository can build the interactor without wrapping it in a
   * Provider.
   */
  public static VerifyPhoneNumberInteractor newInstance(
      EmergencyLocationsRepository emergencyLocationsRepository) {
    return new VerifyPhoneNumberInteractor(emergencyLocationsRepository);
  }
}
