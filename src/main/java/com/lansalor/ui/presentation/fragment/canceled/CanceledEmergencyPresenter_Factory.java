/*
 * Builds CanceledEmergencyPresenter objects, which need no dependencies. create returns one shared
 * factory held in a lazily loaded holder class, while get and newInstance make a new presenter on
 * every call.
 */
package com.lansalor.ui.presentation.fragment.canceled;

import dagger.internal.Factory;

public final class CanceledEmergencyPresenter_Factory implements Factory<CanceledEmergencyPresenter> {
  @Override
  public CanceledEmergencyPresenter get() {
    return newInstance();
  }

  public static CanceledEmergencyPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CanceledEmergencyPresenter newInstance() {
    return new CanceledEmergencyPresenter();
  }

  private static final class InstanceHolder {
    private static final CanceledEmergencyPresenter_Factory INSTANCE = new CanceledEmergencyPresenter_Factory();
  }
}
