/*
 * Holds geofences in memory together with the revision from the last write. Each save or delete
 * stores the revision it was given, and saveGeofences replaces the whole list.
 */
package com.lansalor.routines.data.geofences.local

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.geofences.GeofencesLocalDataSource
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceId

class GeofencesLocalDataSourceImpl : GeofencesLocalDataSource {
    private var revision: Revision = Revision.NOT_INITIALIZED
    private val geofences: MutableList<Geofence> = mutableListOf()

    override suspend fun getRevision(): Revision = revision
    /**
     * Returns the backing list itself, so later writes show through in earlier results.
     */
    override suspend fun getGeofences(): List<Geofence> = geofences

    override suspend fun saveGeofence(geofence: Geofence, revision: Revision) {
        // Upserts by id: a match is replaced in place, keeping its position, otherwise the
        // geofence is appended.
        val index = geofences.indexOfFirst { it.id == geofence.id }
        if (index >= 0) {
            geofences[index] = geofence
        } else {
            geofences.add(geofence)
        }
        this.revision = revision
    }

    override suspend fun deleteGeofence(geofenceId: GeofenceId, revision: Revision) {
        geofences.removeAll { it.id == geofenceId }
        // The revision is updated even when no geofence had this id.
        this.revision = revision
    }

    override suspend fun saveGeofences(geofences: List<Geofence>, revision: Revision) {
        this.geofences.clear()
        this.geofences.addAll(geofences)
        this.revision = revision
    }
}
