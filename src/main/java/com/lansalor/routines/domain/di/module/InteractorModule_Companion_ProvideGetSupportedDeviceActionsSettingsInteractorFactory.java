/*
 * Supplies GetSupportedDeviceActionsSettingsInteractor from a DeviceCapabilitiesProvider,
 * following the same path as the other module factories. create stores the provider, and get
 * resolves it and calls the static provide method. That method forwards to
 * InteractorModule.Companion and rejects a null return.
 */
package com.lansalor.routines.domain.di.module;

import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider;
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceActionsSettingsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideGetSupportedDeviceActionsSettingsInteractorFactory implements Factory<GetSupportedDeviceActionsSettingsInteractor> {
  /**
   * Resolved only inside get, so the capabilities object is not looked up when the factory is
   * built.
   */
  private final Provider<DeviceCapabilitiesProvider> deviceCapabilitiesProvider;

  public InteractorModule_Companion_ProvideGetSupportedDeviceActionsSettingsInteractorFactory(
      Provider<DeviceCapabilitiesProvider> deviceCapabilitiesProvider) {
    this.deviceCapabilitiesProvider = deviceCapabilitiesProvider;
  }

  @Override
  public GetSupportedDeviceActionsSettingsInteractor get() {
    return provideGetSupportedDeviceActionsSettingsInteractor(deviceCapabilitiesProvider.get());
  }

  public static InteractorModule_Companion_ProvideGetSupportedDeviceActionsSettingsInteractorFactory create(
      Provider<DeviceCapabilitiesProvider> deviceCapabilitiesProvider) {
    return new InteractorModule_Companion_ProvideGetSupportedDeviceActionsSettingsInteractorFactory(deviceCapabilitiesProvider);
  }

  public static GetSupportedDeviceActionsSettingsInteractor provideGetSupportedDeviceActionsSettingsInteractor(
      DeviceCapabilitiesProvider deviceCapabilitiesProvider) {
    // Throws NullPointerException if the module method returns null, rather than passing null on
    // to dependents.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetSupportedDeviceActionsSettingsInteractor(deviceCapabilitiesProvider));
  }
}
