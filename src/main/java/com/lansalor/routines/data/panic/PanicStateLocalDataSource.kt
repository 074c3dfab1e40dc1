/*
 * Declares local storage of panic state, which is observed as a flow and saved together with a
 * revision that is read separately.
 */
package com.lansalor.routines.data.panic

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.panic.PanicState

import kotlinx.coroutines.flow.Flow

interface PanicStateLocalDataSource {
    fun getPanicState(): Flow<PanicState>
    suspend fun savePanicState(revision: Revision, panicState: PanicState)
    suspend fun getRevision(): Revision
}
