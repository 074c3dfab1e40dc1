/*
 * Declares local storage for the entry/exit delay state: observing a nullable state, reading its
 * revision, and saving a state with its revision.
 */
package com.lansalor.routines.data.modes.active

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.modes.active.EntryExitDelayState

import kotlinx.coroutines.flow.Flow

interface EntryExitDelayLocalDataSource {
    val entryExitDelayState: Flow<EntryExitDelayState?>

    suspend fun getRevision(): Revision

    suspend fun saveEntryExitState(
        state: EntryExitDelayState,
        revision: Revision,
    )
}
