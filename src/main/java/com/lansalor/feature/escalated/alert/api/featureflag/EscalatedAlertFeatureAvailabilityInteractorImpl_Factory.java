/*
 * Creates EscalatedAlertFeatureAvailabilityInteractorImpl objects from two injected providers.
 * get() asks both providers for values at call time and passes them to newInstance, which calls
 * the constructor directly. The factory stores only the providers and no instance, so every get()
 * builds a new interactor and queries the providers again.
 */
package com.lansalor.feature.escalated.alert.api.featureflag;

import com.lansalor.feature.escalated.alert.api.featureflag.datasource.EscalatedAlertsFeatureApiDataSource;
import com.lansalor.feature.escalated.alert.api.featureflag.repository.EscalatedAlertFeatureFlagAvailabilityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EscalatedAlertFeatureAvailabilityInteractorImpl_Factory implements Factory<EscalatedAlertFeatureAvailabilityInteractorImpl> {
  private final Provider<EscalatedAlertFeatureFlagAvailabilityRepository> featureFlagRepositoryProvider;

  private final Provider<EscalatedAlertsFeatureApiDataSource> featureApiDataSourceProvider;

  public EscalatedAlertFeatureAvailabilityInteractorImpl_Factory(
      Provider<EscalatedAlertFeatureFlagAvailabilityRepository> featureFlagRepositoryProvider,
      Provider<EscalatedAlertsFeatureApiDataSource> featureApiDataSourceProvider) {
    this.featureFlagRepositoryProvider = featureFlagRepositoryProvider;
    this.featureApiDataSourceProvider = featureApiDataSourceProvider;
  }

  @Override
  public EscalatedAlertFeatureAvailabilityInteractorImpl get() {
    // Java evaluates arguments left to right, so the repository provider is queried before the
    // data source provider.
    return newInstance(featureFlagRepositoryProvider.get(), featureApiDataSourceProvider.get());
  }

  public static EscalatedAlertFeatureAvailabilityInteractorImpl_Factory create(
      Provider<EscalatedAlertFeatureFlagAvailabilityRepository> featureFlagRepositoryProvider,
      Provider<EscalatedAlertsFeatureApiDataSource> featureApiDataSourceProvider) {
    return new EscalatedAlertFeatureAvailabilityInteractorImpl_Factory(featureFlagRepositoryProvider, featureApiDataSourceProvider);
  }

  /**
   * Lets callers that already hold both objects build an interactor without wrapping them in
   * providers.
   */
  public static EscalatedAlertFeatureAvailabilityInteractorImpl newInstance(
      EscalatedAlertFeatureFlagAvailabilityRepository featureFlagRepository,
      EscalatedAlertsFeatureApiDataSource featureApiDataSource) {
    return new EscalatedAlertFeatureAvailabilityInteractorImpl(featureFlagRepository, featureApiDataSource);
  }
}
