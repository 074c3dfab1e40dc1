/*
 * Immutable automation bound to a location and a geofence event type, holding a list of actions;
 * as a data class, equality covers all six fields.
 */
package com.lansalor.routines.ui.automations.action.model

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.geofences.Location

data class Geofence(
    val id: GeofenceId,
    val isEnabled: Boolean,
    val name: String,
    val type: GeofenceEventType,
    val actions: List<Action>,
    val location: Location,
) : Automation
