/*
 * Creates the starting Geofence for a new entry: enabled, with blank id, name and address, no
 * actions, coordinates of 0.0 and a medium radius.
 */
package com.lansalor.routines.ui.geofencing.factory

import com.lansalor.base.creation.Factory
import com.lansalor.externalservices.geo.GeofenceRadius
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.geofences.Location

class DefaultGeofenceFactory : Factory<Geofence> {
    override fun create(): Geofence {
        return Geofence(
            id = GeofenceId(""),
            isEnabled = true,
            name = "",
            type = GeofenceEventType.AnyoneArrives,
            actions = emptyList(), // default actions
            location = Location(
                longitude = 0.0,
                latitude = 0.0,
                radius = GeofenceRadius.MEDIUM,
                address = ""
            )
        )
    }
}
