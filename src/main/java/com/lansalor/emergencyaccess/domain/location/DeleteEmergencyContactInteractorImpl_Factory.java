/*
 * Supplies DeleteEmergencyContactInteractorImpl objects to Dagger. The factory holds a Provider of
 * the repository. Each get() call pulls a repository from that provider and passes it to
 * newInstance, so every request builds a new interactor.
 */
package com.lansalor.emergencyaccess.domain.location;

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteEmergencyContactInteractorImpl_Factory implements Factory<DeleteEmergencyContactInteractorImpl> {
  /**
   * Read only inside get(), so a null provider goes unnoticed until the first get() call throws a
   * NullPointerException.
   */
  private final Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider;

  public DeleteEmergencyContactInteractorImpl_Factory(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    this.emergencyLocationsRepositoryProvider = emergencyLocationsRepositoryProvider;
  }

  @Override
  public DeleteEmergencyContactInteractorImpl get() {
    return newInstance(emergencyLocationsRepositoryProvider.get());
  }

  public static DeleteEmergencyContactInteractorImpl_Factory create(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    return new DeleteEmergencyContactInteractorImpl_Factory(emergencyLocationsRepositoryProvider);
  }

  /**
   * Builds the interactor straight from a ready repository, with no provider lookup.
   */
  public static DeleteEmergencyContactInteractorImpl newInstance(
      EmergencyLocationsRepository emergencyLocationsRepository) {
    return new DeleteEmergencyContactInteractorImpl(emergencyLocationsRepository);
  }
}
