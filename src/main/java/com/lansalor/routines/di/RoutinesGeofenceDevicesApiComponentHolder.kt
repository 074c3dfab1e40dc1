/*
 * Builds the API component through the generated Dagger factory. It passes a fresh
 * DependenciesImpl, which forwards each value to the inverse component holder.
 */
package com.lansalor.routines.di

import com.lansalor.commondi.holder.ComponentHolder

public object RoutinesGeofenceDevicesApiComponentHolder :
    ComponentHolder<RoutinesGeofenceDevicesApiComponent>() {
    override fun build(): RoutinesGeofenceDevicesApiComponent {
        return DaggerRoutinesGeofenceDevicesApiDaggerComponent.factory()
            .create(DependenciesImpl())
    }
}
