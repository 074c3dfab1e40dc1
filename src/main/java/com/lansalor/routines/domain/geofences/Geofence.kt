package com.lansalor.routines.domain.geofences

import com.lansalor.routines.domain.common.actions.Action

import java.io.Serializable

/**
 * Domain class representing geofence.
 *
 * @property id the unique id of the geofence.
 * @property isEnabled whether the geofence is enabled.
 * @property name The name of the geofence.
 * @property type the type of geofence.
 * @property actions the list of actions to perform when the geofence is triggered.
 * @property location the location of the geofence.
 */
data class Geofence(
    val id: GeofenceId,
    val isEnabled: Boolean,
    val name: String,
    val type: GeofenceEventType,
    val actions: List<Action>,
    val location: Location
) : Serializable
