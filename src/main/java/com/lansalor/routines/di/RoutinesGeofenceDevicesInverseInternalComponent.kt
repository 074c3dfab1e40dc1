/*
 * A Dagger component with no modules. Its provision methods only re-expose the values of the
 * RoutinesGeofenceDevicesInverseDependencies instance given to its factory.
 */
package com.lansalor.routines.di

import dagger.Component

@Component(dependencies = [RoutinesGeofenceDevicesInverseDependencies::class])
internal interface RoutinesGeofenceDevicesInverseInternalComponent :
    RoutinesGeofenceDevicesInverseComponent {

    @Component.Factory
    interface Factory {
        fun create(dependencies: RoutinesGeofenceDevicesInverseDependencies):
            RoutinesGeofenceDevicesInverseInternalComponent
    }
}
