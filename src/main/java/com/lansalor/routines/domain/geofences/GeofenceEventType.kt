package com.lansalor.routines.domain.geofences

import java.io.Serializable

/**
 * Sealed class representing geofence event type.
 *
 * Each subclass represents a possible use case.
 */
sealed class GeofenceEventType : Serializable {
    /**
     * Use case for all the associated devices.
     */
    object EveryoneLeaves : GeofenceEventType()

    /**
     * Use case for at least one associated device.
     */
    object AnyoneArrives : GeofenceEventType()

    /**
     * Use case for specific geofence devices.
     */
    data class Arrive(
        val devices: List<GeofenceDevice.DeviceId>
    ) : GeofenceEventType()

    /**
     * Use case for specific geofence devices.
     */
    data class Leave(
        val devices: List<GeofenceDevice.DeviceId>
    ) : GeofenceEventType()
}
