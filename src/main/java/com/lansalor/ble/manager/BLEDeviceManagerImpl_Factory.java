/*
 * Builds BLEDeviceManagerImpl instances for dependency injection. The two providers are stored
 * here and queried again on every get call. The object itself is built through newInstance, which
 * static callers can also use directly with ready values.
 */
package com.lansalor.ble.manager;

import android.content.Context;

import com.lansalor.networking.configuration.NetworkClientConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BLEDeviceManagerImpl_Factory implements Factory<BLEDeviceManagerImpl> {
  private final Provider<NetworkClientConfiguration> networkClientConfigurationProvider;

  private final Provider<Context> applicationContextProvider;

  public BLEDeviceManagerImpl_Factory(
      Provider<NetworkClientConfiguration> networkClientConfigurationProvider,
      Provider<Context> applicationContextProvider) {
    this.networkClientConfigurationProvider = networkClientConfigurationProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public BLEDeviceManagerImpl get() {
    // Each call fetches fresh values from both providers and returns a new manager; nothing is
    // cached here.
    return newInstance(networkClientConfigurationProvider.get(), applicationContextProvider.get());
  }

  /**
   * Static alternative to the constructor that does nothing more than call it.
   */
  public static BLEDeviceManagerImpl_Factory create(
      Provider<NetworkClientConfiguration> networkClientConfigurationProvider,
      Provider<Context> applicationContextProvider) {
    return new BLEDeviceManagerImpl_Factory(networkClientConfigurationProvider, applicationContextProvider);
  }

  public static BLEDeviceManagerImpl newInstance(
      NetworkClientConfiguration networkClientConfiguration, Context applicationContext) {
    return new BLEDeviceManagerImpl(networkClientConfiguration, applicationContext);
  }
}
