/*
 * Builds AdjustableColorAutomationSettingsPresenter objects from two runtime arguments, the device
 * id and the initial action, plus two dependencies pulled from providers. get combines both kinds
 * of input and delegates construction to newInstance, which a component can also call directly
 * with already-resolved dependencies. No presenter is retained between calls.
 */
package com.lansalor.routines.ui.device.settings.adjust.color;

import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction;
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceActionsSettingsInteractor;
import com.lansalor.routines.ui.device.settings.defaultmode.adapter.DefaultCapabilitiesColorOptionToColorModeAdapter;

import javax.inject.Provider;

/**
 * Injection logic (dagger) for {@link AdjustableColorAutomationSettingsPresenter}
 */
public final class AdjustableColorAutomationSettingsPresenter_Factory {
  /**
   * Queried on every get call, so whether the adapter is shared depends on how this provider is
   * scoped.
   */
  private final Provider<DefaultCapabilitiesColorOptionToColorModeAdapter> defaultColorModeAdapterProvider;

  private final Provider<GetSupportedDeviceActionsSettingsInteractor> getSupportedDeviceActionsSettingsInteractorProvider;

  public AdjustableColorAutomationSettingsPresenter_Factory(
      Provider<DefaultCapabilitiesColorOptionToColorModeAdapter> defaultColorModeAdapterProvider,
      Provider<GetSupportedDeviceActionsSettingsInteractor> getSupportedDeviceActionsSettingsInteractorProvider) {
    this.defaultColorModeAdapterProvider = defaultColorModeAdapterProvider;
    this.getSupportedDeviceActionsSettingsInteractorProvider = getSupportedDeviceActionsSettingsInteractorProvider;
  }

  /**
   * Resolves both providers afresh for this presenter, then passes all four values to the
   * constructor in the order deviceId, initialAction, adapter, interactor.
   */
  public AdjustableColorAutomationSettingsPresenter get(String deviceId,
      ChangeDeviceAutomationSettingsAction initialAction) {
    return newInstance(deviceId, initialAction, defaultColorModeAdapterProvider.get(), getSupportedDeviceActionsSettingsInteractorProvider.get());
  }

  /**
   * Equivalent to the constructor; the component in this program uses it to build the delegate
   * wrapped by the presenter factory implementation.
   */
  public static AdjustableColorAutomationSettingsPresenter_Factory create(
      Provider<DefaultCapabilitiesColorOptionToColorModeAdapter> defaultColorModeAdapterProvider,
      Provider<GetSupportedDeviceActionsSettingsInteractor> getSupportedDeviceActionsSettingsInteractorProvider) {
    return new AdjustableColorAutomationSettingsPresenter_Factory(defaultColorModeAdapterProvider, getSupportedDeviceActionsSettingsInteractorProvider);
  }

  /**
   * Performs no null checks; arguments reach the presenter constructor unchanged.
   */
  public static AdjustableColorAutomationSettingsPresenter newInstance(String deviceId,
      ChangeDeviceAutomationSettingsAction initialAction,
      DefaultCapabilitiesColorOptionToColorModeAdapter defaultColorModeAdapter,
      GetSupportedDeviceActionsSettingsInteractor getSupportedDeviceActionsSettingsInteractor) {
    return new AdjustableColorAutomationSettingsPresenter(deviceId, initialAction, defaultColorModeAdapter, getSupportedDeviceActionsSettingsInteractor);
  }
}
