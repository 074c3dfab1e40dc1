/*
 * Builds a blank Geofence used as the starting point for a new one. It is enabled, has an empty
 * id, name and address, a location at latitude and longitude 0.0 with the SMALL radius, and a
 * single ChangeModeAction for the given mode. Its trigger is derived from that mode.
 */
package com.lansalor.routines.ui.geofencing.factory

import com.lansalor.base.creation.Factory
import com.lansalor.externalservices.geo.GeofenceRadius
import com.lansalor.routines.domain.common.actions.ChangeModeAction
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.geofences.Location
import com.lansalor.routines.domain.modes.ModeType

class GeofenceTemplateFactory(private val modeType: ModeType) : Factory<Geofence> {

    override fun create(): Geofence {
        return Geofence(
            id = GeofenceId(""),
            isEnabled = true,
            name = "",
            type = createEventType(),
            actions = listOf(ChangeModeAction(modeType)),
            location = Location(
                latitude = 0.0,
                longitude = 0.0,
                radius = GeofenceRadius.SMALL,
                address = ""
            )
        )
    }

    /**
     * The when has no else branch, so every ModeType must be listed. ArmAway maps to
     * EveryoneLeaves, while ArmHome and Standby map to AnyoneArrives.
     */
    private fun createEventType(): GeofenceEventType {
        return when (modeType) {
            ModeType.ArmAway -> GeofenceEventType.EveryoneLeaves
            ModeType.ArmHome,
            ModeType.Standby,
            -> GeofenceEventType.AnyoneArrives
        }
    }
}
