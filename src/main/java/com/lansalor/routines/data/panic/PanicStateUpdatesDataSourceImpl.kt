/*
 * Exposes only the panic-state events from the shared automations update stream.
 */
package com.lansalor.routines.data.panic

import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.common.updates.PanicStateUpdateEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

class PanicStateUpdatesDataSourceImpl(
    private val updatesManager: AutomationsUpdatesManager,
) : PanicStateUpdatesDataSource {

    /**
     * Each access yields a fresh flow that filters the manager's updates by type, dropping every
     * item that is not a PanicStateUpdateEvent.
     */
    override val updates: Flow<PanicStateUpdateEvent>
        get() = updatesManager.updates.filterIsInstance<PanicStateUpdateEvent>()
}
