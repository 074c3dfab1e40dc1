/*
 * Contract for a stream of geofence update events.
 */
package com.lansalor.routines.data.geofences

import com.lansalor.routines.data.common.updates.GeofencesUpdateEvent
import kotlinx.coroutines.flow.Flow

interface GeofencesUpdatesDataSource {
    fun getUpdates(): Flow<GeofencesUpdateEvent>
}
