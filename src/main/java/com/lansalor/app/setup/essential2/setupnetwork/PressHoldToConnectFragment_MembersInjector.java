/*
 * Dagger member injector for the bleDeviceManager field of PressHoldToConnectFragment.
 * injectMembers takes one value from the Provider per call and assigns it directly. The static
 * injectBleDeviceManager is the entry the BLE UI component calls with a manager from its
 * Dependencies instead of a Provider.
 */
package com.lansalor.app.setup.essential2.setupnetwork;

import com.lansalor.ble.manager.BLEDeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PressHoldToConnectFragment_MembersInjector implements MembersInjector<PressHoldToConnectFragment> {
  private final Provider<BLEDeviceManager> bleDeviceManagerProvider;

  public PressHoldToConnectFragment_MembersInjector(
      Provider<BLEDeviceManager> bleDeviceManagerProvider) {
    this.bleDeviceManagerProvider = bleDeviceManagerProvider;
  }

  public static MembersInjector<PressHoldToConnectFragment> create(
      Provider<BLEDeviceManager> bleDeviceManagerProvider) {
    return new PressHoldToConnectFragment_MembersInjector(bleDeviceManagerProvider);
  }

  @Override
  public void injectMembers(PressHoldToConnectFragment instance) {
    injectBleDeviceManager(instance, bleDeviceManagerProvider.get());
  }

  public static void injectBleDeviceManager(PressHoldToConnectFragment instance,
      BLEDeviceManager bleDeviceManager) {
    instance.bleDeviceManager = bleDeviceManager;
  }
}
