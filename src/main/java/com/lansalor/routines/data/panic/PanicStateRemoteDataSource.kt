/*
 * Declares remote panic-state access; reading and updating both return the resulting state paired
 * with its revision.
 */
package com.lansalor.routines.data.panic

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.panic.PanicState

interface PanicStateRemoteDataSource {
    suspend fun getPanicState(): Pair<Revision, PanicState>
    suspend fun updatePanicState(revision: Revision, panicState: PanicState): Pair<Revision, PanicState>
}
