/*
 * Implements the presenter's nested assisted-factory interface by forwarding each create call to
 * Ux4ManualLightColorSettingsPresenter_Factory.get with the given light. The static create wraps
 * one such implementation in a Provider so it can be injected, for example into the fragment's
 * presenter factory field.
 */
package com.lansalor.app.settings.lights.color.ux4;

import com.lansalor.app.settings.lights.color.ux4.Ux4ManualLightColorSettingsPresenter.Ux4ManualLightColorSettingsPresenterFactory;
import com.lansalor.devices.lights.LightInfo;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class Ux4ManualLightColorSettingsPresenter_Ux4ManualLightColorSettingsPresenterFactory_Impl implements Ux4ManualLightColorSettingsPresenterFactory {
  private final Ux4ManualLightColorSettingsPresenter_Factory delegateFactory;

  Ux4ManualLightColorSettingsPresenter_Ux4ManualLightColorSettingsPresenterFactory_Impl(
      Ux4ManualLightColorSettingsPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public Ux4ManualLightColorSettingsPresenter create(LightInfo light) {
    return delegateFactory.get(light);
  }

  /**
   * InstanceFactory yields a Provider that returns this same implementation object on every get.
   */
  public static Provider<Ux4ManualLightColorSettingsPresenterFactory> create(
      Ux4ManualLightColorSettingsPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new Ux4ManualLightColorSettingsPresenter_Ux4ManualLightColorSettingsPresenterFactory_Impl(delegateFactory));
  }
}
