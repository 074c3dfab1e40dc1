/*
 * Dagger member injector that sets the bleDeviceManager field of Essential2DiscoveryFragment.
 * injectMembers pulls a value from the Provider on each call and writes the field directly, so
 * that field must be reachable from this package. The static injectBleDeviceManager lets a
 * component supply the manager without going through a Provider.
 */
package com.lansalor.app.setup.essential2;

import com.lansalor.ble.manager.BLEDeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Essential2DiscoveryFragment_MembersInjector implements MembersInjector<Essential2DiscoveryFragment> {
  private final Provider<BLEDeviceManager> bleDeviceManagerProvider;

  public Essential2DiscoveryFragment_MembersInjector(
      Provider<BLEDeviceManager> bleDeviceManagerProvider) {
    this.bleDeviceManagerProvider = bleDeviceManagerProvider;
  }

  public static MembersInjector<Essential2DiscoveryFragment> create(
      Provider<BLEDeviceManager> bleDeviceManagerProvider) {
    return new Essential2DiscoveryFragment_MembersInjector(bleDeviceManagerProvider);
  }

  @Override
  public void injectMembers(Essential2DiscoveryFragment instance) {
    injectBleDeviceManager(instance, bleDeviceManagerProvider.get());
  }

  public static void injectBleDeviceManager(Essential2DiscoveryFragment instance,
      BLEDeviceManager bleDeviceManager) {
    instance.bleDeviceManager = bleDeviceManager;
  }
}
