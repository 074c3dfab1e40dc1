/*
 * Exposes the network configuration, user device id and user smart-device API held by a
 * RoutinesGeofenceDevicesInverseDependencies object as a component. Nothing is cached: each
 * accessor asks the dependencies again on every call.
 */
package com.lansalor.routines.di;

import com.lansalor.networking.configuration.NetworkClientConfiguration;
import com.lansalor.routines.data.geofences.remote.UserSmartDeviceApi;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerRoutinesGeofenceDevicesInverseInternalComponent {
  private DaggerRoutinesGeofenceDevicesInverseInternalComponent() {
  }

  public static RoutinesGeofenceDevicesInverseInternalComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements RoutinesGeofenceDevicesInverseInternalComponent.Factory {
    @Override
    public RoutinesGeofenceDevicesInverseInternalComponent create(
        RoutinesGeofenceDevicesInverseDependencies routinesGeofenceDevicesInverseDependencies) {
      // A null dependencies object is rejected here, before the component exists.
      Preconditions.checkNotNull(routinesGeofenceDevicesInverseDependencies);
      return new RoutinesGeofenceDevicesInverseInternalComponentImpl(routinesGeofenceDevicesInverseDependencies);
    }
  }

  private static final class RoutinesGeofenceDevicesInverseInternalComponentImpl implements RoutinesGeofenceDevicesInverseInternalComponent {
    private final RoutinesGeofenceDevicesInverseDependencies routinesGeofenceDevicesInverseDependencies;

    private final RoutinesGeofenceDevicesInverseInternalComponentImpl routinesGeofenceDevicesInverseInternalComponentImpl = this;

    private RoutinesGeofenceDevicesInverseInternalComponentImpl(
        RoutinesGeofenceDevicesInverseDependencies routinesGeofenceDevicesInverseDependenciesParam) {
      this.routinesGeofenceDevicesInverseDependencies = routinesGeofenceDevicesInverseDependenciesParam;
    }

    @Override
    public NetworkClientConfiguration provideNetworkClientConfiguration() {
      // Throws a NullPointerException if the dependencies return no configuration; the
      // smart-device API accessor below behaves the same way.
      return Preconditions.checkNotNullFromComponent(routinesGeofenceDevicesInverseDependencies.getProvideNetworkClientConfiguration());
    }

    @Override
    public String provideUserDeviceId() {
      // The device id is the one value returned without a null check, so a null can pass through
      // to callers; the parentheses have no effect.
      return (routinesGeofenceDevicesInverseDependencies.getProvideUserDeviceId());
    }

    @Override
    public UserSmartDeviceApi provideUserSmartDeviceApi() {
      return Preconditions.checkNotNullFromComponent(routinesGeofenceDevicesInverseDependencies.getUserSmartDeviceApi());
    }
  }
}
