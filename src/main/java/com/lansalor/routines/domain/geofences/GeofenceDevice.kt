package com.lansalor.routines.domain.geofences

import java.io.Serializable

/**
 * Domain model representing geofence device.
 *
 * @param id the unique identifier of the device.
 * @param name the user given name of the device.
 * @param userId the user which is associated with the device.
 */
data class GeofenceDevice(
    val id: DeviceId,
    val name: String,
    val userId: String
) {
    /**
     * Wraps the raw string id so device ids and plain strings cannot be swapped by mistake,
     * without boxing on the JVM.
     */
    @Suppress("INLINE_CLASS_DEPRECATED")
    @JvmInline
    value class DeviceId(val value: String) : Serializable
}
