/*
 * Hands Dagger the DeviceNotificationManager by delegating to
 * DevicesModule.Companion.provideDeviceNotificationManager(); the factory holds no state, so
 * create() returns one shared instance, while get() and the static method ask the module again on
 * each call.
 */
package com.lansalor.devices.di.module;

import com.lansalor.devices.communication.DeviceNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DevicesModule_Companion_ProvideDeviceNotificationManagerFactory implements Factory<DeviceNotificationManager> {
  @Override
  public DeviceNotificationManager get() {
    return provideDeviceNotificationManager();
  }

  public static DevicesModule_Companion_ProvideDeviceNotificationManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeviceNotificationManager provideDeviceNotificationManager() {
    // A null result from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(DevicesModule.Companion.provideDeviceNotificationManager());
  }

  private static final class InstanceHolder {
    private static final DevicesModule_Companion_ProvideDeviceNotificationManagerFactory INSTANCE = new DevicesModule_Companion_ProvideDeviceNotificationManagerFactory();
  }
}
