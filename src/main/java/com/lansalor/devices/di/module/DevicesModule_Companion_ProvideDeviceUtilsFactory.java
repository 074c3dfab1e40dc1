/*
 * Supplies DeviceUtils the same way: create() returns a single stateless factory held in
 * InstanceHolder, and get() or provideDeviceUtils() ask DevicesModule.Companion on every call.
 */
package com.lansalor.devices.di.module;

import com.lansalor.devices.DeviceUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DevicesModule_Companion_ProvideDeviceUtilsFactory implements Factory<DeviceUtils> {
  @Override
  public DeviceUtils get() {
    return provideDeviceUtils();
  }

  public static DevicesModule_Companion_ProvideDeviceUtilsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeviceUtils provideDeviceUtils() {
    return Preconditions.checkNotNullFromProvides(DevicesModule.Companion.provideDeviceUtils());
  }

  // The JVM builds INSTANCE on first access to this holder, so the shared factory is created
  // lazily and only once.
  private static final class InstanceHolder {
    private static final DevicesModule_Companion_ProvideDeviceUtilsFactory INSTANCE = new DevicesModule_Companion_ProvideDeviceUtilsFactory();
  }
}
