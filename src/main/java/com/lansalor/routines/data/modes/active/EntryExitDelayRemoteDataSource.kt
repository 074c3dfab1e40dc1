/*
 * Declares remote entry/exit delay calls. Reading returns the state first and the revision second,
 * and updating sends a revision with a state and returns a revision.
 */
package com.lansalor.routines.data.modes.active

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.modes.active.EntryExitDelayState

import kotlin.Pair

interface EntryExitDelayRemoteDataSource {
    suspend fun getEntryExitDelayState(): Pair<EntryExitDelayState, Revision>

    suspend fun updateEntryExitDelayState(
        revision: Revision,
        entryExitDelayState: EntryExitDelayState,
    ): Revision
}
