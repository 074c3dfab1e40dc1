/*
 * Provides GetSupportedDeviceActionsInteractor instances built from a DeviceCapabilitiesProvider.
 * get resolves the capabilities object through the injected Provider and passes it to the static
 * provide method, which delegates to InteractorModule.Companion and rejects null.
 */
package com.lansalor.routines.domain.di.module;

import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider;
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideGetSupportedDeviceActionsInteractorFactory implements Factory<GetSupportedDeviceActionsInteractor> {
  /**
   * A Provider of DeviceCapabilitiesProvider, not the capabilities object itself; it is resolved
   * on each get call.
   */
  private final Provider<DeviceCapabilitiesProvider> deviceCapabilitiesProvider;

  public InteractorModule_Companion_ProvideGetSupportedDeviceActionsInteractorFactory(
      Provider<DeviceCapabilitiesProvider> deviceCapabilitiesProvider) {
    this.deviceCapabilitiesProvider = deviceCapabilitiesProvider;
  }

  @Override
  public GetSupportedDeviceActionsInteractor get() {
    // No result is cached, so repeated get calls may yield distinct interactors if the module
    // method creates new ones.
    return provideGetSupportedDeviceActionsInteractor(deviceCapabilitiesProvider.get());
  }

  public static InteractorModule_Companion_ProvideGetSupportedDeviceActionsInteractorFactory create(
      Provider<DeviceCapabilitiesProvider> deviceCapabilitiesProvider) {
    return new InteractorModule_Companion_ProvideGetSupportedDeviceActionsInteractorFactory(deviceCapabilitiesProvider);
  }

  public static GetSupportedDeviceActionsInteractor provideGetSupportedDeviceActionsInteractor(
      DeviceCapabilitiesProvider deviceCapabilitiesProvider) {
    // A null interactor from the module method triggers NullPointerException here.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetSupportedDeviceActionsInteractor(deviceCapabilitiesProvider));
  }
}
