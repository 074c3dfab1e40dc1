/*
 * Creates UpdateEscalatedAlertFeatureAvailabilityInteractorImpl objects from one repository
 * provider. get() queries the provider on each call and hands the value to newInstance, which
 * calls the constructor. No instance is cached, so each get() yields a new interactor.
 */
package com.lansalor.feature.escalated.alert.api.featureflag;

import com.lansalor.feature.escalated.alert.api.featureflag.repository.EscalatedAlertFeatureFlagAvailabilityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateEscalatedAlertFeatureAvailabilityInteractorImpl_Factory implements Factory<UpdateEscalatedAlertFeatureAvailabilityInteractorImpl> {
  private final Provider<EscalatedAlertFeatureFlagAvailabilityRepository> repositoryProvider;

  public UpdateEscalatedAlertFeatureAvailabilityInteractorImpl_Factory(
      Provider<EscalatedAlertFeatureFlagAvailabilityRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateEscalatedAlertFeatureAvailabilityInteractorImpl get() {
    // The repository passed in is whatever the provider returns at this moment; whether it is
    // shared depends on that provider.
    return newInstance(repositoryProvider.get());
  }

  public static UpdateEscalatedAlertFeatureAvailabilityInteractorImpl_Factory create(
      Provider<EscalatedAlertFeatureFlagAvailabilityRepository> repositoryProvider) {
    return new UpdateEscalatedAlertFeatureAvailabilityInteractorImpl_Factory(repositoryProvider);
  }

  public static UpdateEscalatedAlertFeatureAvailabilityInteractorImpl newInstance(
      EscalatedAlertFeatureFlagAvailabilityRepository repository) {
    return new UpdateEscalatedAlertFeatureAvailabilityInteractorImpl(repository);
  }
}
