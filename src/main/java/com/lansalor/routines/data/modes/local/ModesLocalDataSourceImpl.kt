/*
 * Serves one location's modes from Room, mapping rows to domain modes on read and back on write,
 * and stores the modes revision after each write.
 */
package com.lansalor.routines.data.modes.local

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.local.RevisionsDao
import com.lansalor.routines.data.modes.ModesLocalDataSource
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class ModesLocalDataSourceImpl(
    private val locationId: String,
    private val modesDao: ModesDao,
    private val revisionsDao: RevisionsDao,
    private val modesMapper: ModesMapper
) : ModesLocalDataSource {

    override suspend fun getRevision(): Revision {
        return revisionsDao.getModesRevision(locationId)
    }

    override suspend fun getModes(): List<com.lansalor.routines.domain.modes.Mode> {
        return modesMapper.mapInverse(modesDao.getModes(locationId))
    }

    override suspend fun updateMode(mode: com.lansalor.routines.domain.modes.Mode, revision: Revision) {
        // NonCancellable lets both writes run even if the caller is cancelled, so a started mode
        // write also records its revision.
        withContext(NonCancellable) {
            modesDao.updateMode(modesMapper.map(mode))
            revisionsDao.saveModesRevision(locationId, revision)
        }
    }

    override suspend fun saveModes(modes: List<com.lansalor.routines.domain.modes.Mode>, revision: Revision) {
        withContext(NonCancellable) {
            // Existing rows with the same key are overwritten; stored rows missing from the list
            // stay.
            modesDao.insertModes(modesMapper.map(modes))
            revisionsDao.saveModesRevision(locationId, revision)
        }
    }

}
