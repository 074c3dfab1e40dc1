/*
 * Supplies active-mode events by narrowing the shared updates stream of AutomationsUpdatesManager.
 */
package com.lansalor.routines.data.modes.active

import com.lansalor.routines.data.common.updates.ActiveModeEvent
import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

class ActiveModeUpdatesDataSourceImpl(
    private val updatesManager: AutomationsUpdatesManager,
) : ActiveModeUpdatesDataSource {

    /**
     * filterIsInstance takes ActiveModeEvent from the declared type and drops every other update,
     * and each read of this property builds a new Flow.
     */
    override val activeModeEvents: Flow<ActiveModeEvent>
        get() = updatesManager.updates.filterIsInstance()
}
