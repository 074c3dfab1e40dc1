/*
 * Serializable device record returned by the device listing calls; uuid is its only non-nullable
 * field.
 */
package com.lansalor.routines.data.geofences.remote

import kotlinx.serialization.Serializable

@Serializable
data class GeofenceDeviceDto(
    val uuid: String,
    val name: String?,
    val userId: String?,
    val ownerId: String?
)
