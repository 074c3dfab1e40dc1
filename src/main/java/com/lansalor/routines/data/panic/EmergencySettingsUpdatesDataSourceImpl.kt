/*
 * Narrows the shared automations update stream so that only emergency-settings events reach
 * collectors.
 */
package com.lansalor.routines.data.panic

import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.common.updates.EmergencySettingsUpdatedEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

class EmergencySettingsUpdatesDataSourceImpl(
    private val updatesManager: AutomationsUpdatesManager,
) : EmergencySettingsUpdatesDataSource {

    /**
     * Each access to the getter builds a new flow that filters the manager's stream by type and
     * drops every other event.
     */
    override val updates: Flow<EmergencySettingsUpdatedEvent>
        get() = updatesManager.updates.filterIsInstance<EmergencySettingsUpdatedEvent>()
}
