/*
 * Narrows the shared automations update stream down to rule events alone.
 */
package com.lansalor.routines.data.rules

import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.common.updates.RulesUpdateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

internal class RulesUpdatesDataSourceImpl(
    private val updatesManager: AutomationsUpdatesManager,
) : RulesUpdatesDataSource {

    /**
     * filterIsInstance takes RulesUpdateEvent from the declared return type and drops every other
     * event. Each call returns a new filtered Flow over the same updatesManager.updates source.
     */
    override fun getUpdates(): Flow<RulesUpdateEvent> = updatesManager.updates
        .filterIsInstance()
}
