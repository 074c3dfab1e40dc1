/*
 * Narrows the automation updates stream to schedule events only.
 */
package com.lansalor.routines.data.schedules

import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.common.updates.SchedulesUpdateEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

internal class SchedulesUpdatesDataSourceImpl(
	private val updatesManager: AutomationsUpdatesManager,
) : SchedulesUpdatesDataSource {

	/**
	 * A new filtered flow is built on each read of the property. filterIsInstance drops every
	 * event that is not a SchedulesUpdateEvent.
	 */
	override val updates: Flow<SchedulesUpdateEvent>
		get() = updatesManager.updates.filterIsInstance<SchedulesUpdateEvent>()
}
