/*
 * Stateless Dagger factory for IsAutoZoomAndTrackingEnabledInteractor: create() returns one shared
 * instance from InstanceHolder, while get() and newInstance() build a new interactor with no
 * arguments on each call.
 */
package com.lansalor.devices.domain.interactor.settings;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class IsAutoZoomAndTrackingEnabledInteractor_Factory implements Factory<IsAutoZoomAndTrackingEnabledInteractor> {
  @Override
  public IsAutoZoomAndTrackingEnabledInteractor get() {
    return newInstance();
  }

  public static IsAutoZoomAndTrackingEnabledInteractor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IsAutoZoomAndTrackingEnabledInteractor newInstance() {
    return new IsAutoZoomAndTrackingEnabledInteractor();
  }

  // INSTANCE is built once, on first access to this holder.
  private static final class InstanceHolder {
    private static final IsAutoZoomAndTrackingEnabledInteractor_Factory INSTANCE = new IsAutoZoomAndTrackingEnabledInteractor_Factory();
  }
}
