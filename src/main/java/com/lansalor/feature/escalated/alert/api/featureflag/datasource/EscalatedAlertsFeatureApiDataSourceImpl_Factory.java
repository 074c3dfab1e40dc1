/*
 * The factory holds no state, so create() returns one shared instance from InstanceHolder, which
 * the JVM builds on first access. get() still constructs a new data source on every call.
 */
package com.lansalor.feature.escalated.alert.api.featureflag.datasource;

import dagger.internal.Factory;

public final class EscalatedAlertsFeatureApiDataSourceImpl_Factory implements Factory<EscalatedAlertsFeatureApiDataSourceImpl> {
  @Override
  public EscalatedAlertsFeatureApiDataSourceImpl get() {
    return newInstance();
  }

  public static EscalatedAlertsFeatureApiDataSourceImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EscalatedAlertsFeatureApiDataSourceImpl newInstance() {
    return new EscalatedAlertsFeatureApiDataSourceImpl();
  }

  private static final class InstanceHolder {
    private static final EscalatedAlertsFeatureApiDataSourceImpl_Factory INSTANCE = new EscalatedAlertsFeatureApiDataSourceImpl_Factory();
  }
}
