/*
 * Supplies BLEDeviceManager instances by passing a network client configuration and an application
 * context to the module's Companion provides method. Instances created through create hold one
 * provider for each input and pull fresh values from both each time get is called. The static
 * provideBLEDeviceManager lets callers that already hold the two values skip the providers, and it
 * is the path the public component uses. In both paths, a null result from the Companion method
 * causes a failure instead of being returned.
 */
package com.lansalor.ble.di.module;

import android.content.Context;

import com.lansalor.ble.manager.BLEDeviceManager;
import com.lansalor.networking.configuration.NetworkClientConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BLEDeviceManagerModule_Companion_ProvideBLEDeviceManagerFactory implements Factory<BLEDeviceManager> {
  private final Provider<NetworkClientConfiguration> networkClientConfigurationProvider;

  private final Provider<Context> applicationContextProvider;

  public BLEDeviceManagerModule_Companion_ProvideBLEDeviceManagerFactory(Provider<NetworkClientConfiguration> networkClientConfigurationProvider,
      Provider<Context> applicationContextProvider) {
    this.networkClientConfigurationProvider = networkClientConfigurationProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public BLEDeviceManager get() {
    // Both providers are queried on every call, so any caching depends on those providers and not
    // on this factory.
    return provideBLEDeviceManager(networkClientConfigurationProvider.get(), applicationContextProvider.get());
  }

  public static BLEDeviceManagerModule_Companion_ProvideBLEDeviceManagerFactory create(Provider<NetworkClientConfiguration> networkClientConfigurationProvider,
      Provider<Context> applicationContextProvider) {
    return new BLEDeviceManagerModule_Companion_ProvideBLEDeviceManagerFactory(networkClientConfigurationProvider, applicationContextProvider);
  }

  public static BLEDeviceManager provideBLEDeviceManager(NetworkClientConfiguration networkClientConfiguration,
      Context applicationContext) {
    // Throws if the Companion method returns null, so callers never receive a null manager.
    return Preconditions.checkNotNullFromProvides(BLEDeviceManagerModule.Companion.provideBLEDeviceManager(networkClientConfiguration, applicationContext));
  }
}
