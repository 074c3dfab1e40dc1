/*
 * Holds the entry/exit delay state and its revision in memory only, so both are lost with the
 * instance. Saving stores the revision before it publishes the state.
 */
package com.lansalor.routines.data.modes.active.local

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.modes.active.EntryExitDelayLocalDataSource
import com.lansalor.routines.domain.modes.active.EntryExitDelayState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps the entry/exit delay state in memory only; it emits null until a state is saved.
 */
internal class EntryExitDelayLocalDataSourceImpl : EntryExitDelayLocalDataSource {

    /**
     * A StateFlow drops a saved state equal to the current one, so collectors are not called again
     * for it.
     */
    private val state = MutableStateFlow<EntryExitDelayState?>(null)
    private var revision: Revision = Revision.NOT_INITIALIZED

    override val entryExitDelayState: Flow<EntryExitDelayState?>
        get() = state

    override suspend fun getRevision(): Revision = revision

    override suspend fun saveEntryExitState(state: EntryExitDelayState, revision: Revision) {
        this.revision = revision
        this.state.value = state
    }
}
