/*
 * Local storage contract for geofences in which every write carries a Revision and the stored
 * revision can be read back, so callers can compare it with remote revisions.
 */
package com.lansalor.routines.data.geofences

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceId

interface GeofencesLocalDataSource {
    suspend fun getGeofences(): List<Geofence>
    suspend fun saveGeofences(geofences: List<Geofence>, revision: Revision)
    suspend fun getRevision(): Revision
    suspend fun saveGeofence(geofence: Geofence, revision: Revision)
    suspend fun deleteGeofence(geofenceId: GeofenceId, revision: Revision)
}
