/*
 * Declares an observable stream of active-mode events.
 */
package com.lansalor.routines.data.modes.active

import com.lansalor.routines.data.common.updates.ActiveModeEvent

import kotlinx.coroutines.flow.Flow

interface ActiveModeUpdatesDataSource {

    val activeModeEvents: Flow<ActiveModeEvent>
}
