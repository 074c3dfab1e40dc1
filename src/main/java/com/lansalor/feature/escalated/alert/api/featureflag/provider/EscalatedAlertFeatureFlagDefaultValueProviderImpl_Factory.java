/*
 * Supplies EscalatedAlertFeatureFlagDefaultValueProviderImpl objects to Dagger through a factory
 * that takes no arguments. get goes through newInstance, so each call builds a new object, while
 * create always returns one shared factory.
 */
package com.lansalor.feature.escalated.alert.api.featureflag.provider;

import dagger.internal.Factory;

public final class EscalatedAlertFeatureFlagDefaultValueProviderImpl_Factory implements Factory<EscalatedAlertFeatureFlagDefaultValueProviderImpl> {
  @Override
  public EscalatedAlertFeatureFlagDefaultValueProviderImpl get() {
    return newInstance();
  }

  public static EscalatedAlertFeatureFlagDefaultValueProviderImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EscalatedAlertFeatureFlagDefaultValueProviderImpl newInstance() {
    return new EscalatedAlertFeatureFlagDefaultValueProviderImpl();
  }

  /**
   * The holder class builds the shared factory when create first reads INSTANCE, and the JVM
   * initializes it only once.
   */
  private static final class InstanceHolder {
    private static final EscalatedAlertFeatureFlagDefaultValueProviderImpl_Factory INSTANCE = new EscalatedAlertFeatureFlagDefaultValueProviderImpl_Factory();
  }
}
