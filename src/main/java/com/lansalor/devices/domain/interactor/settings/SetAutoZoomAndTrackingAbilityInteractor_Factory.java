/*
 * Stateless Dagger factory for SetAutoZoomAndTrackingAbilityInteractor: create() always hands back
 * the one instance in InstanceHolder, and get() or newInstance() build a new interactor with no
 * arguments per call.
 */
package com.lansalor.devices.domain.interactor.settings;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SetAutoZoomAndTrackingAbilityInteractor_Factory implements Factory<SetAutoZoomAndTrackingAbilityInteractor> {
  @Override
  public SetAutoZoomAndTrackingAbilityInteractor get() {
    return newInstance();
  }

  public static SetAutoZoomAndTrackingAbilityInteractor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetAutoZoomAndTrackingAbilityInteractor newInstance() {
    return new SetAutoZoomAndTrackingAbilityInteractor();
  }

  // INSTANCE is built once, on first access to this holder.
  private static final class InstanceHolder {
    private static final SetAutoZoomAndTrackingAbilityInteractor_Factory INSTANCE = new SetAutoZoomAndTrackingAbilityInteractor_Factory();
  }
}
