package com.lansalor.routines.data.modes

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.modes.Mode

/**
 * Local copy of the modes and their revision.
 */
interface ModesLocalDataSource {
    suspend fun getModes(): List<Mode>
    suspend fun updateMode(mode: Mode, revision: Revision)
    suspend fun getRevision(): Revision
    /**
     * Modes and their revision are written in one call so they stay paired.
     */
    suspend fun saveModes(modes: List<Mode>, revision: Revision)
}
