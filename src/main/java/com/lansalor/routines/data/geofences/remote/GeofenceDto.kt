/*
 * Geofence in the form sent to and received from the geofence endpoints. triggerDevices is null
 * for the two group event types.
 */
package com.lansalor.routines.data.geofences.remote

import com.lansalor.routines.data.common.remote.action.ActionsDto

class GeofenceDto(
    val name: String,
    val enabled: Boolean,
    val type: String,
    val triggerDevices: List<String>?,
    val latitude: Double,
    val longitude: Double,
    val radius: Double,
    val address: String,
    val actions: ActionsDto
)
