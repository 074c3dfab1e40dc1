/*
 * Puts a BLEDeviceManager into DashboardFragment. The provider is stored at construction, and
 * create builds the same object. injectMembers asks it for an instance and writes it through
 * injectBleDeviceManager.
 */
package com.lansalor.app.dashboard;

import com.lansalor.ble.manager.BLEDeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  private final Provider<BLEDeviceManager> bleDeviceManagerProvider;

  public DashboardFragment_MembersInjector(Provider<BLEDeviceManager> bleDeviceManagerProvider) {
    this.bleDeviceManagerProvider = bleDeviceManagerProvider;
  }

  public static MembersInjector<DashboardFragment> create(
      Provider<BLEDeviceManager> bleDeviceManagerProvider) {
    return new DashboardFragment_MembersInjector(bleDeviceManagerProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    // Provider.get runs on each injection; whether fragments share one manager depends on how the
    // provider is scoped.
    injectBleDeviceManager(instance, bleDeviceManagerProvider.get());
  }

  /**
   * Assigns the lateinit field directly, so bleDeviceManager must stay public in the fragment.
   */
  public static void injectBleDeviceManager(DashboardFragment instance,
      BLEDeviceManager bleDeviceManager) {
    instance.bleDeviceManager = bleDeviceManager;
  }
}
