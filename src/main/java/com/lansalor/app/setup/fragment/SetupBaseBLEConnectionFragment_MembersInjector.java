/*
 * Supplies a BLEDeviceManager to a SetupBaseBLEConnectionFragment through Dagger's MembersInjector
 * contract. The injector keeps a provider, and each injectMembers call takes one instance from it
 * and writes it into the fragment's bleDeviceManager field through the static
 * injectBleDeviceManager, which callers can also use directly with an instance they already hold.
 */
package com.lansalor.app.setup.fragment;

import com.lansalor.ble.manager.BLEDeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetupBaseBLEConnectionFragment_MembersInjector implements MembersInjector<SetupBaseBLEConnectionFragment> {
  private final Provider<BLEDeviceManager> bleDeviceManagerProvider;

  public SetupBaseBLEConnectionFragment_MembersInjector(
      Provider<BLEDeviceManager> bleDeviceManagerProvider) {
    this.bleDeviceManagerProvider = bleDeviceManagerProvider;
  }

  public static MembersInjector<SetupBaseBLEConnectionFragment> create(
      Provider<BLEDeviceManager> bleDeviceManagerProvider) {
    return new SetupBaseBLEConnectionFragment_MembersInjector(bleDeviceManagerProvider);
  }

  @Override
  public void injectMembers(SetupBaseBLEConnectionFragment instance) {
    // Calls get() on every injection, so whether fragments share one manager depends on how the
    // provider's binding is scoped.
    injectBleDeviceManager(instance, bleDeviceManagerProvider.get());
  }

  public static void injectBleDeviceManager(SetupBaseBLEConnectionFragment instance,
      BLEDeviceManager bleDeviceManager) {
    instance.bleDeviceManager = bleDeviceManager;
  }
}
