/*
 * Models geofence changes as AutomationUpdateEvent values that each carry a Revision: either a
 * full list replacement, or a create, update or delete of one geofence.
 */
package com.lansalor.routines.data.common.updates

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceId

/**
 * Geofences updates events.
 */
sealed class GeofencesUpdateEvent : AutomationUpdateEvent {

    /**
     * Carries the whole geofence list at once rather than a single change.
     */
    data class AllGeofencesUpdated(
        override val revision: Revision,
        val geofences: List<Geofence>
    ) : GeofencesUpdateEvent()

    data class GeofenceCreated(
        override val revision: Revision,
        val geofence: Geofence
    ) : GeofencesUpdateEvent()

    /**
     * Identifies the removed geofence only by its GeofenceId, not the full Geofence.
     */
    data class GeofenceDeleted(
        override val revision: Revision,
        val geofenceId: GeofenceId
    ) : GeofencesUpdateEvent()

    data class GeofenceUpdated(
        override val revision: Revision,
        val geofence: Geofence
    ) : GeofencesUpdateEvent()
}
