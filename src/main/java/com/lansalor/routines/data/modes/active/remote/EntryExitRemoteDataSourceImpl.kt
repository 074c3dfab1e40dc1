/*
 * Reads and writes the entry/exit delay state through the remote API. The injected two-way mapper
 * converts between the wire DTO and the domain state. Each call hands back the revision that came
 * with the API response.
 */
package com.lansalor.routines.data.modes.active.remote

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.modes.active.EntryExitDelayRemoteDataSource
import com.lansalor.routines.domain.modes.active.EntryExitDelayState

class EntryExitRemoteDataSourceImpl(
    private val api: EntryExitDelayApi,
    private val mapper: BaseTwoWayMapper<EntryExitDelayDto, EntryExitDelayState>
) : EntryExitDelayRemoteDataSource {

    override suspend fun getEntryExitDelayState(): Pair<EntryExitDelayState, Revision> {
        val response = api.getEntryExceptionState()
        return mapper.map(response.properties) to response.revision
    }

    override suspend fun updateEntryExitDelayState(
        revision: Revision,
        entryExitDelayState: EntryExitDelayState
    ): Revision {
        val dto = mapper.mapInverse(entryExitDelayState)
        // The caller's revision value goes with the write, but the caller gets back the revision
        // from the write response, not the one it passed in.
        return api.setEntryExceptionState(revision.value, dto).revision
    }
}
