/*
 * Declares remote active-mode calls. Activating sends a revision and a state and returns a
 * revision, and reading returns a revision with a nullable state.
 */
package com.lansalor.routines.data.modes.active

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.modes.active.ActiveModeState

import kotlin.Pair

interface ActiveModeRemoteDataSource {
    suspend fun activateMode(
        revision: Revision,
        activeModeState: ActiveModeState,
    ): Revision

    suspend fun getActiveMode(): Pair<Revision, ActiveModeState?>
}
