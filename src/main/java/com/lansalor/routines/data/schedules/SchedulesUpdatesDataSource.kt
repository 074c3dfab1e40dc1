/*
 * Exposes a flow of schedule update events.
 */
package com.lansalor.routines.data.schedules

import com.lansalor.routines.data.common.updates.SchedulesUpdateEvent

import kotlinx.coroutines.flow.Flow

interface SchedulesUpdatesDataSource {

	val updates: Flow<SchedulesUpdateEvent>
}
