/*
 * Carries one geofence id and an enabled flag as a serializable Action value.
 */
package com.lansalor.routines.domain.common.actions

import com.lansalor.routines.domain.geofences.GeofenceId
import java.io.Serializable

data class ChangeGeofencesEnabledAction(
    val geofenceId: GeofenceId,
    val isEnabled: Boolean,
): Action, Serializable
