/*
 * Adapts the delegate presenter factory to the AdjustableColorSettingsPresenterFactory interface.
 * Each create call forwards the device id and initial action to the delegate, which supplies the
 * remaining dependencies and builds a new presenter.
 */
package com.lansalor.routines.ui.device.settings.adjust.color;

import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Injection logic (dagger) for {@link AdjustableColorAutomationSettingsPresenter}
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "ReplaceWithoutAssignment",
  "RedundantSuppression"
})
public final class AdjustableColorAutomationSettingsPresenter_AdjustableColorSettingsPresenterFactory_Impl implements AdjustableColorAutomationSettingsPresenter.AdjustableColorSettingsPresenterFactory {
  private final AdjustableColorAutomationSettingsPresenter_Factory delegateFactory;

  AdjustableColorAutomationSettingsPresenter_AdjustableColorSettingsPresenterFactory_Impl(
      AdjustableColorAutomationSettingsPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AdjustableColorAutomationSettingsPresenter create(String deviceId,
      ChangeDeviceAutomationSettingsAction initialAction) {
    // A new presenter is built per call; nothing is cached here.
    return delegateFactory.get(deviceId, initialAction);
  }

  public static Provider<AdjustableColorAutomationSettingsPresenter.AdjustableColorSettingsPresenterFactory> create(
      AdjustableColorAutomationSettingsPresenter_Factory delegateFactory) {
    // InstanceFactory hands back this one wrapper object on every get(), so all callers share a
    // single factory instance.
    return InstanceFactory.create(new AdjustableColorAutomationSettingsPresenter_AdjustableColorSettingsPresenterFactory_Impl(delegateFactory));
  }
}
