/*
 * Stores the active mode of one location in Room. ActiveModeDao holds the mapped row, and
 * RevisionsDao holds its revision separately. Reads map each non-null row to a state, and saves
 * write the row first, then the revision.
 */
package com.lansalor.routines.data.modes.active.local

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.local.RevisionsDao
import com.lansalor.routines.data.modes.active.ActiveModeLocalDataSource
import com.lansalor.routines.domain.modes.active.ActiveModeState

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class ActiveModeLocalDataSourceImpl(
    private val locationId: String,
    private val activeModeDao: ActiveModeDao,
    private val activeModeMapper: BaseTwoWayMapper<ActiveModeDto, ActiveModeState>,
    private val revisionsDao: RevisionsDao,
) : ActiveModeLocalDataSource {

    override suspend fun getActiveModeRevision(): Revision = revisionsDao.getActiveModeRevision(locationId)

    /**
     * Null rows, meaning nothing has been saved yet, are skipped, so the flow emits nothing until
     * a row exists.
     */
    override val activeMode: Flow<ActiveModeState>
        get() = activeModeDao
            .getActiveMode(locationId)
            .filterNotNull()
            .map(activeModeMapper::map)

    // Mode and its revision are written together even if the caller is cancelled.
    override suspend fun saveActiveMode(
        revision: Revision,
        activeModeState: ActiveModeState,
    ) = withContext(NonCancellable) {
        activeModeDao.insertActiveMode(
            activeModeMapper.mapInverse(activeModeState)
        )
        // This runs after the row insert, so if that insert throws, the stored revision is not
        // advanced.
        revisionsDao.saveActiveModeRevision(locationId, revision)
    }
}
