/*
 * Dagger module for the geofence device data layer. A request for GeofenceDevicesRepository is
 * answered with GeofenceDevicesRepositoryImpl, and GeofenceDevicesApi is created from the injected
 * NetworkClientConfiguration.
 */
package com.lansalor.routines.di

import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.networking.configurator.retrofit.createConfiguredService
import com.lansalor.networking.configurator.retrofit.kotlinx.KotlinxRetrofitClientConfigurator
import com.lansalor.routines.data.geofences.GeofenceDevicesRepositoryImpl
import com.lansalor.routines.data.geofences.remote.GeofenceDevicesApi
import com.lansalor.routines.domain.geofences.GeofenceDevicesRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal abstract class DataModule {

    /**
     * The binding is scoped, so the component hands every consumer the same repository instance.
     * The provided API has no scope and is built again on each request.
     */
    @Singleton
    @Binds
    abstract fun bindRepository(repository: GeofenceDevicesRepositoryImpl): GeofenceDevicesRepository

    companion object {
        /**
         * The geofence device DTOs are kotlinx-serializable, so the API is built with the kotlinx
         * converter.
         */
        @Provides
        fun provideGeofenceDevicesApi(networkConfiguration: NetworkClientConfiguration): GeofenceDevicesApi =
            KotlinxRetrofitClientConfigurator().createConfiguredService(networkConfiguration)
    }
}
