/*
 * Stores emergency settings for one fixed location. The injected mapper converts between the
 * domain model and the stored entity, and the revision of the saved data is kept separately
 * through the revisions DAO.
 */
package com.lansalor.routines.data.panic.local

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.local.RevisionsDao
import com.lansalor.routines.data.panic.EmergencySettingsLocalDataSource
import com.lansalor.routines.domain.panic.EmergencySettings

internal class EmergencySettingsLocalDataSourceImpl(
    private val locationId: String,
    private val settingsDao: EmergencySettingsDao,
    private val revisionsDao: RevisionsDao,
    private val mapper: BaseTwoWayMapper<EmergencySettingsRoomEntity, EmergencySettings>
) : EmergencySettingsLocalDataSource {

    override suspend fun getRevision(): Revision {
        return revisionsDao.getPanicSettingsRevision(locationId)
    }

    override suspend fun getSettings(): EmergencySettings? {
        // Returns null when the DAO has no entity for this location. The mapper runs only on an
        // entity that was found.
        return settingsDao.getEmergencySettings(locationId)?.let {
            mapper.map(it)
        }
    }

    override suspend fun saveSettings(revision: Revision, settings: EmergencySettings) {
        // Settings are written before the revision, so if the revision write fails, the new
        // settings stay stored under the previous revision.
        settingsDao.saveEmergencySettings(mapper.mapInverse(settings))
        revisionsDao.savePanicSettingsRevision(locationId, revision)
    }

}
