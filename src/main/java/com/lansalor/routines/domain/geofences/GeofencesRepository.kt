/*
 * Suspending contract to list, fetch, create, update, delete and refresh geofences, and to report
 * a device's arrive or leave status for one geofence.
 */
package com.lansalor.routines.domain.geofences

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.modes.ModeType

/**
 * Domain interface for a repository that provides geofences.
 */
interface GeofencesRepository {
    suspend fun getGeofences(): List<Geofence>
    suspend fun getGeofence(geofenceId: GeofenceId): Geofence
    suspend fun deleteGeofence(geofenceId: GeofenceId): Unit
    /**
     * No id is passed in, and the returned Geofence carries one. modeTypes is passed alongside the
     * geofence, and Geofence has no field that holds it.
     */
    suspend fun createGeofence(
        isEnabled: Boolean,
        name: String,
        type: GeofenceEventType,
        location: Location,
        actions: List<Action>,
        modeTypes: List<ModeType>
    ): Geofence
    suspend fun updateGeofence(geofence: Geofence, modeTypes: List<ModeType>): Geofence
    suspend fun refresh()
    suspend fun reportDeviceGeofencingStatus(geofencingId: GeofenceId, isArrive: Boolean)
}
