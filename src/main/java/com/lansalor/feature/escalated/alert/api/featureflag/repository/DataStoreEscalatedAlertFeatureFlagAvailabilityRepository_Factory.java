/*
 * Builds DataStoreEscalatedAlertFeatureFlagAvailabilityRepository objects for Dagger from a
 * Context and an escalated-alert default-value provider. create wraps the two Provider handles in
 * a new factory. Each get call resolves both providers at that moment and passes the results to
 * newInstance, which calls the repository constructor directly. No repository is cached here, so
 * each get yields a new repository.
 */
package com.lansalor.feature.escalated.alert.api.featureflag.repository;

import android.content.Context;

import com.lansalor.feature.escalated.alert.api.featureflag.provider.EscalatedAlertFeatureFlagDefaultValueProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataStoreEscalatedAlertFeatureFlagAvailabilityRepository_Factory implements Factory<DataStoreEscalatedAlertFeatureFlagAvailabilityRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<EscalatedAlertFeatureFlagDefaultValueProvider> defaultValueProvider;

  public DataStoreEscalatedAlertFeatureFlagAvailabilityRepository_Factory(
      Provider<Context> contextProvider,
      Provider<EscalatedAlertFeatureFlagDefaultValueProvider> defaultValueProvider) {
    this.contextProvider = contextProvider;
    this.defaultValueProvider = defaultValueProvider;
  }

  @Override
  public DataStoreEscalatedAlertFeatureFlagAvailabilityRepository get() {
    // The providers are resolved in argument order, context first, and again on every call, so
    // each repository receives whatever the providers return at that time.
    return newInstance(contextProvider.get(), defaultValueProvider.get());
  }

  public static DataStoreEscalatedAlertFeatureFlagAvailabilityRepository_Factory create(
      Provider<Context> contextProvider,
      Provider<EscalatedAlertFeatureFlagDefaultValueProvider> defaultValueProvider) {
    return new DataStoreEscalatedAlertFeatureFlagAvailabilityRepository_Factory(contextProvider, defaultValueProvider);
  }

  public static DataStoreEscalatedAlertFeatureFlagAvailabilityRepository newInstance(
      Context context, EscalatedAlertFeatureFlagDefaultValueProvider defaultValueProvider) {
    return new DataStoreEscalatedAlertFeatureFlagAvailabilityRepository(context, defaultValueProvider);
  }
}
