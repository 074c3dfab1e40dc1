/*
 * Declares local storage of emergency settings, saved together with a revision that is read back
 * separately.
 */
package com.lansalor.routines.data.panic

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.panic.EmergencySettings

interface EmergencySettingsLocalDataSource {
    /**
     * A null result means no settings are stored locally.
     */
    suspend fun getSettings(): EmergencySettings?
    suspend fun saveSettings(revision: Revision, settings: EmergencySettings)
    suspend fun getRevision(): Revision
}
