/*
 * Remote contract for geofences that fetches them with their revision, reports a geofence's state
 * and creates, updates or deletes them. Each mutating call takes a Revision and returns both the
 * geofences and the modes, each paired with its own revision. A caller can therefore refresh both
 * local copies from one response.
 */
package com.lansalor.routines.data.geofences

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.geofences.Location
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType

interface GeofencesRemoteDataSource {
    suspend fun getGeofences(): Pair<Revision, List<Geofence>>
    suspend fun reportGeofenceState(geofencingId: GeofenceId, isArrive: Boolean)
    suspend fun updateGeofence(geofence: Geofence, modeTypes: List<ModeType>, revision: Revision): GeofencesAndModes
    suspend fun createGeofence(
        isEnabled: Boolean,
        name: String,
        type: GeofenceEventType,
        location: Location,
        actions: List<Action>,
        modeTypes: List<ModeType>,
        revision: Revision
    ): GeofencesAndModes
    suspend fun deleteGeofence(geofenceId: GeofenceId, revision: Revision): GeofencesAndModes

    data class GeofencesAndModes(val modes: Pair<Revision, List<Mode>>, val geofences: Pair<Revision, List<Geofence>>)
}
