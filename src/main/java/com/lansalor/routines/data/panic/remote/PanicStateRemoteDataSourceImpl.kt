/*
 * Wraps PanicStateApi for the data layer, converting between PanicStateDto and the domain
 * PanicState with one two-way mapper and pairing each state with a revision.
 */
package com.lansalor.routines.data.panic.remote

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.panic.PanicStateRemoteDataSource
import com.lansalor.routines.data.panic.remote.dto.PanicStateDto
import com.lansalor.routines.domain.panic.PanicState

internal class PanicStateRemoteDataSourceImpl(
    private val panicStateDtoMapper: BaseTwoWayMapper<PanicStateDto, PanicState>,
    private val api: PanicStateApi
) : PanicStateRemoteDataSource {

    override suspend fun getPanicState(): Pair<Revision, PanicState> {
        val dto = api.getPanicState()
        return dto.revision to panicStateDtoMapper.map(dto.properties)
    }

    override suspend fun updatePanicState(revision: Revision, panicState: PanicState): Pair<Revision, PanicState> {
        val dto = panicStateDtoMapper.mapInverse(panicState)
        // The state API takes the raw revision number
        val response = api.updatePanicState(revision.value, dto)
        // The state returned is the caller's own input, not a server echo; only the revision comes
        // from the response.
        return response.revision to panicState
    }
}
