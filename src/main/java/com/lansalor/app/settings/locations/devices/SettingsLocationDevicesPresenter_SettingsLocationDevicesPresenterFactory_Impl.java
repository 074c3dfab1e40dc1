/*
 * Adapts SettingsLocationDevicesPresenter_Factory to the SettingsLocationDevicesPresenterFactory
 * interface that fragments receive, forwarding each create call to the delegate's get.
 */
package com.lansalor.app.settings.locations.devices;

import com.lansalor.devices.DeviceUtils;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SettingsLocationDevicesPresenter_SettingsLocationDevicesPresenterFactory_Impl implements SettingsLocationDevicesPresenter.SettingsLocationDevicesPresenterFactory {
  private final SettingsLocationDevicesPresenter_Factory delegateFactory;

  SettingsLocationDevicesPresenter_SettingsLocationDevicesPresenterFactory_Impl(
      SettingsLocationDevicesPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SettingsLocationDevicesPresenter create(String locationId, DeviceUtils deviceUtils) {
    return delegateFactory.get(locationId, deviceUtils);
  }

  public static Provider<SettingsLocationDevicesPresenter.SettingsLocationDevicesPresenterFactory> create(
      SettingsLocationDevicesPresenter_Factory delegateFactory) {
    // InstanceFactory wraps this one object, so every get() on the returned Provider yields the
    // same factory instance, and all injected fragments share it.
    return InstanceFactory.create(new SettingsLocationDevicesPresenter_SettingsLocationDevicesPresenterFactory_Impl(delegateFactory));
  }
}
