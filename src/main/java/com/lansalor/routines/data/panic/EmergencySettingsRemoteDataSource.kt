/*
 * Declares remote access to emergency settings: reads return the settings with a revision, and an
 * update sends a revision and returns one.
 */
package com.lansalor.routines.data.panic

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.panic.EmergencySettings

interface EmergencySettingsRemoteDataSource {
    suspend fun getSettings(): Pair<Revision, EmergencySettings>
    suspend fun updateSettings(revision: Revision, settings: EmergencySettings): Revision
}
