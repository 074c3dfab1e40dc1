/*
 * Exposes the network configuration, user device id and smart-device API. DependenciesImpl
 * forwards these values into the API component.
 */
package com.lansalor.routines.di

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.routines.data.geofences.remote.UserSmartDeviceApi

public interface RoutinesGeofenceDevicesInverseComponent : BaseComponent {
    public fun provideNetworkClientConfiguration(): NetworkClientConfiguration
    public fun provideUserDeviceId(): String
    public fun provideUserSmartDeviceApi(): UserSmartDeviceApi
}
