/*
 * Supplies the stream of pushed mode updates that the repository applies locally.
 */
package com.lansalor.routines.data.modes

import com.lansalor.routines.data.common.updates.ModesUpdateEvent
import kotlinx.coroutines.flow.Flow

interface ModesUpdatesDataSource {
    fun getModesEvents(): Flow<ModesUpdateEvent>
}
