/*
 * Implements the LightSettingsPresenterFactory interface by forwarding create(lightInfo) to a
 * LightSettingsPresenter_Factory. Callers supply only a light and get back a presenter that
 * already has its interactors.
 */
package com.lansalor.app.settings.lights.lightsettings;

import com.lansalor.devices.lights.LightInfo;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class LightSettingsPresenter_LightSettingsPresenterFactory_Impl implements LightSettingsPresenter.LightSettingsPresenterFactory {
  private final LightSettingsPresenter_Factory delegateFactory;

  LightSettingsPresenter_LightSettingsPresenterFactory_Impl(LightSettingsPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LightSettingsPresenter create(LightInfo lightInfo) {
    return delegateFactory.get(lightInfo);
  }

  public static Provider<LightSettingsPresenter.LightSettingsPresenterFactory> create(
      LightSettingsPresenter_Factory delegateFactory) {
    // InstanceFactory wraps a single wrapper object, so every get() on the returned Provider
    // yields that same factory.
    return InstanceFactory.create(new LightSettingsPresenter_LightSettingsPresenterFactory_Impl(delegateFactory));
  }
}
