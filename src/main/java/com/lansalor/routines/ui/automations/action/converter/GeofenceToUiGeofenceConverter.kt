/*
 * Converts a geofence between the domain Geofence and the UI model of the same simple name,
 * copying six fields each way. The UI type is written fully qualified because the import already
 * binds the name Geofence to the domain class.
 */
package com.lansalor.routines.ui.automations.action.converter

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.geofences.Geofence

class GeofenceToUiGeofenceConverter : BaseTwoWayMapper<Geofence, com.lansalor.routines.ui.automations.action.model.Geofence> {

    override fun map(entity: Geofence) =
        com.lansalor.routines.ui.automations.action.model.Geofence(
            id = entity.id,
            isEnabled = entity.isEnabled,
            name = entity.name,
            type = entity.type,
            actions = entity.actions,
            location = entity.location
        )

    /**
     * Mirrors map argument for argument, so a field added to one direction needs adding to the
     * other.
     */
    override fun mapInverse(entity: com.lansalor.routines.ui.automations.action.model.Geofence) =
        Geofence(
            id = entity.id,
            isEnabled = entity.isEnabled,
            name = entity.name,
            type = entity.type,
            actions = entity.actions,
            location = entity.location
        )
}
