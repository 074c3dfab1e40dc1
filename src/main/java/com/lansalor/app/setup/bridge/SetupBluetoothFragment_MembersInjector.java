/*
 * Dagger members injector for SetupBluetoothFragment: injectMembers pulls a BLEDeviceManager from
 * the stored provider on each call and writes it into the fragment's bleDeviceManager field.
 */
package com.lansalor.app.setup.bridge;

import com.lansalor.ble.manager.BLEDeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetupBluetoothFragment_MembersInjector implements MembersInjector<SetupBluetoothFragment> {
  private final Provider<BLEDeviceManager> bleDeviceManagerProvider;

  public SetupBluetoothFragment_MembersInjector(Provider<BLEDeviceManager> bleDeviceManagerProvider) {
    this.bleDeviceManagerProvider = bleDeviceManagerProvider;
  }

  public static MembersInjector<SetupBluetoothFragment> create(
      Provider<BLEDeviceManager> bleDeviceManagerProvider) {
    return new SetupBluetoothFragment_MembersInjector(bleDeviceManagerProvider);
  }

  @Override
  public void injectMembers(SetupBluetoothFragment instance) {
    // A fresh get() is made for every injection, so the provider's scoping decides whether
    // fragments share one manager.
    injectBleDeviceManager(instance, bleDeviceManagerProvider.get());
  }

  public static void injectBleDeviceManager(SetupBluetoothFragment instance,
      BLEDeviceManager bleDeviceManager) {
    // A direct field write, so the fragment's field must be visible from this package; being
    // static, it accepts any manager, not only one from the provider.
    instance.bleDeviceManager = bleDeviceManager;
  }
}
