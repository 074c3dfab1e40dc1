/*
 * Dagger factory for GetLocationDevicesInteractor that draws its DeviceUtils from an injected
 * Provider; because it holds that provider, create() makes a new factory each time rather than
 * sharing one.
 */
package com.lansalor.devices.domain.interactor;

import com.lansalor.devices.DeviceUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetLocationDevicesInteractor_Factory implements Factory<GetLocationDevicesInteractor> {
  private final Provider<DeviceUtils> deviceUtilsProvider;

  public GetLocationDevicesInteractor_Factory(Provider<DeviceUtils> deviceUtilsProvider) {
    this.deviceUtilsProvider = deviceUtilsProvider;
  }

  @Override
  public GetLocationDevicesInteractor get() {
    // The provider is asked at every get(), so whether two interactors share a DeviceUtils depends
    // on how that provider behaves.
    return newInstance(deviceUtilsProvider.get());
  }

  public static GetLocationDevicesInteractor_Factory create(
      Provider<DeviceUtils> deviceUtilsProvider) {
    return new GetLocationDevicesInteractor_Factory(deviceUtilsProvider);
  }

  public static GetLocationDevicesInteractor newInstance(DeviceUtils deviceUtils) {
    return new GetLocationDevicesInteractor(deviceUtils);
  }
}
