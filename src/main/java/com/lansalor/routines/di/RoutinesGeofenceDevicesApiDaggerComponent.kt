/*
 * The Dagger component behind the public API interface. It is singleton-scoped and takes its
 * bindings from DataModule. External values come from the Dependencies instance passed to its
 * factory.
 */
package com.lansalor.routines.di

import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.routines.data.geofences.remote.UserSmartDeviceApi
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
    dependencies = [RoutinesGeofenceDevicesApiDaggerComponent.Dependencies::class],
    modules = [
        DataModule::class
    ]
)
internal interface RoutinesGeofenceDevicesApiDaggerComponent :
    RoutinesGeofenceDevicesApiComponent {

    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): RoutinesGeofenceDevicesApiDaggerComponent
    }

    /**
     * Dagger exposes each property here as an injectable binding of its type, for use by
     * DataModule and the classes it builds.
     */
    interface Dependencies {
        val networkConfiguration: NetworkClientConfiguration
        val userDeviceId: String

        val userSmartDeviceApi: UserSmartDeviceApi
    }
}
