package com.lansalor.routines.data.modes.active.remote

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.modes.active.ActiveModeRemoteDataSource
import com.lansalor.routines.domain.modes.active.ActiveModeState

internal class ActiveModeRemoteDataSourceImpl(
    private val activeModeService: ActiveModeService,
    private val activeModeMapper: BaseTwoWayMapper<ActiveModeDto, ActiveModeState>
) : ActiveModeRemoteDataSource {

    /**
     * Sends the mode under the given revision and returns the revision from the server's reply.
     */
    override suspend fun activateMode(revision: Revision, activeModeState: ActiveModeState): Revision =
        activeModeService.activateMode(revision.value, activeModeMapper.mapInverse(activeModeState)).revision

    /**
     * The state is null while the location has no active mode yet.
     */
    override suspend fun getActiveMode(): Pair<Revision, ActiveModeState?> {
        val response = activeModeService.getActiveMode()
        return response.revision to response.properties?.let(activeModeMapper::map)
    }
}
