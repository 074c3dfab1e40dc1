/*
 * Builds UpdateEmergencyLocationInteractor objects for Dagger. The repository arrives as a
 * Provider and is resolved on each get() call before newInstance constructs the interactor.
 */
package com.lansalor.emergencyaccess.domain.location;

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateEmergencyLocationInteractor_Factory implements Factory<UpdateEmergencyLocationInteractor> {
  private final Provider<EmergencyLocationsRepository> repositoryProvider;

  public UpdateEmergencyLocationInteractor_Factory(
      Provider<EmergencyLocationsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateEmergencyLocationInteractor get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Returns a new factory on every call and stores the provider as given, without a null check.
   */
  public static UpdateEmergencyLocationInteractor_Factory create(
      Provider<EmergencyLocationsRepository> repositoryProvider) {
    return new UpdateEmergencyLocationInteractor_Factory(repositoryProvider);
  }

  /**
   * The direct construction path that get() uses; it can also be called without a provider.
   */
  public static UpdateEmergencyLocationInteractor newInstance(
      EmergencyLocationsRepository repository) {
    return new UpdateEmergencyLocationInteractor(repository);
  }
}
