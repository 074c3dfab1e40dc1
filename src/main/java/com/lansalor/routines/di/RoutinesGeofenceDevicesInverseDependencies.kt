/*
 * These are the values a caller provides when building the inverse component. Dagger matches them
 * to that component's provision methods by type, not by name.
 */
package com.lansalor.routines.di

import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.routines.data.geofences.remote.UserSmartDeviceApi

public interface RoutinesGeofenceDevicesInverseDependencies {
    public val provideNetworkClientConfiguration: NetworkClientConfiguration
    public val provideUserDeviceId: String
    public val userSmartDeviceApi: UserSmartDeviceApi
}
