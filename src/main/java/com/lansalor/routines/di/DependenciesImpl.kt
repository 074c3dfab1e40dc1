/*
 * Supplies the Dagger component's external dependencies. Each property is read again on every
 * access from the component returned by RoutinesGeofenceDevicesInverseComponentHolder.get(), so no
 * value is cached here.
 */
package com.lansalor.routines.di

import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.routines.data.geofences.remote.UserSmartDeviceApi

internal class DependenciesImpl : RoutinesGeofenceDevicesApiDaggerComponent.Dependencies {
    override val networkConfiguration: NetworkClientConfiguration
        get() = RoutinesGeofenceDevicesInverseComponentHolder.get().provideNetworkClientConfiguration()
    override val userDeviceId: String
        get() = RoutinesGeofenceDevicesInverseComponentHolder.get().provideUserDeviceId()
    override val userSmartDeviceApi: UserSmartDeviceApi
        get() = RoutinesGeofenceDevicesInverseComponentHolder.get().provideUserSmartDeviceApi()
}
