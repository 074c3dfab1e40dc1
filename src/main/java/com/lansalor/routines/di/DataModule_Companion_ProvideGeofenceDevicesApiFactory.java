/*
 * Supplies a GeofenceDevicesApi by reading a network configuration from a provider and passing it
 * to DataModule.Companion.provideGeofenceDevicesApi. No instance is kept, so every get() re-reads
 * the configuration and calls the module again; any sharing comes from how the caller wraps this
 * factory.
 */
package com.lansalor.routines.di;

import com.lansalor.networking.configuration.NetworkClientConfiguration;
import com.lansalor.routines.data.geofences.remote.GeofenceDevicesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_Companion_ProvideGeofenceDevicesApiFactory implements Factory<GeofenceDevicesApi> {
  private final Provider<NetworkClientConfiguration> networkConfigurationProvider;

  public DataModule_Companion_ProvideGeofenceDevicesApiFactory(
      Provider<NetworkClientConfiguration> networkConfigurationProvider) {
    this.networkConfigurationProvider = networkConfigurationProvider;
  }

  @Override
  public GeofenceDevicesApi get() {
    return provideGeofenceDevicesApi(networkConfigurationProvider.get());
  }

  public static DataModule_Companion_ProvideGeofenceDevicesApiFactory create(
      Provider<NetworkClientConfiguration> networkConfigurationProvider) {
    return new DataModule_Companion_ProvideGeofenceDevicesApiFactory(networkConfigurationProvider);
  }

  public static GeofenceDevicesApi provideGeofenceDevicesApi(
      NetworkClientConfiguration networkConfiguration) {
    // checkNotNullFromProvides turns a null result from the module method into a
    // NullPointerException here, instead of later in a consumer.
    return Preconditions.checkNotNullFromProvides(DataModule.Companion.provideGeofenceDevicesApi(networkConfiguration));
  }
}
