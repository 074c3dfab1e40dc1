/*
 * Here build receives the dependencies as data and hands them to the generated factory, so the
 * built component only relays values the caller supplied.
 */
package com.lansalor.routines.di

import com.lansalor.commondi.holder.DataComponentHolder

public object RoutinesGeofenceDevicesInverseComponentHolder :
    DataComponentHolder<RoutinesGeofenceDevicesInverseComponent, RoutinesGeofenceDevicesInverseDependencies>() {
    override fun build(data: RoutinesGeofenceDevicesInverseDependencies): RoutinesGeofenceDevicesInverseComponent {
        return DaggerRoutinesGeofenceDevicesInverseInternalComponent.factory()
            .create(data)
    }
}
