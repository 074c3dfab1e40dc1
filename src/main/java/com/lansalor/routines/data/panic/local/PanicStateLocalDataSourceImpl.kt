/*
 * Holds the latest panic state and its revision in memory only, so both are lost when the instance
 * is recreated. savePanicState pushes into a StateFlow that getPanicState exposes, so collectors
 * get the current value at once and then later changes.
 */
package com.lansalor.routines.data.panic.local

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.panic.PanicStateLocalDataSource
import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.PanicState
import com.lansalor.routines.domain.panic.PanicTrigger
import com.lansalor.routines.domain.panic.SilentEmergency

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

internal class PanicStateLocalDataSourceImpl : PanicStateLocalDataSource {

    private var revision: Revision = Revision.NOT_INITIALIZED
    private val panicStateFlow = MutableStateFlow(
        PanicState(
            0L, SilentEmergency.Inactive, AudibleEmergency.Inactive, false, PanicTrigger.Manual,
            null, null
        )
    )


    override suspend fun getRevision(): Revision = revision

    override fun getPanicState(): Flow<PanicState> =
        panicStateFlow


    override suspend fun savePanicState(revision: Revision, panicState: PanicState) {
        // The state is emitted before the revision is set, so getRevision can briefly return the
        // old revision for a state collectors already see.
        panicStateFlow.emit(panicState)
        this.revision = revision
    }

}
