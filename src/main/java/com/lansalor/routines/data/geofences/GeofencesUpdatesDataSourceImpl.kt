/*
 * Narrows the shared updates stream down to geofence events.
 */
package com.lansalor.routines.data.geofences

import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.common.updates.GeofencesUpdateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

class GeofencesUpdatesDataSourceImpl(private val updatesManager: AutomationsUpdatesManager) : GeofencesUpdatesDataSource {

    /**
     * filterIsInstance drops events of other types and casts the rest, so collectors receive only
     * GeofencesUpdateEvent values.
     */
    override fun getUpdates(): Flow<GeofencesUpdateEvent> = updatesManager.updates.filterIsInstance<GeofencesUpdateEvent>()
}
