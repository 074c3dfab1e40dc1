/*
 * Declares local storage for the active mode state: reading its revision, observing the state, and
 * saving a state together with its revision.
 */
package com.lansalor.routines.data.modes.active

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.modes.active.ActiveModeState

import kotlinx.coroutines.flow.Flow

interface ActiveModeLocalDataSource {
    suspend fun getActiveModeRevision(): Revision

    val activeMode: Flow<ActiveModeState>

    suspend fun saveActiveMode(
        revision: Revision,
        activeModeState: ActiveModeState,
    )
}
