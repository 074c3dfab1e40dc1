/*
 * Reads modes, saves a changed one and refreshes; updateMode is annotated to throw
 * RepositoryException and returns a Mode.
 */
package com.lansalor.routines.domain.modes

import com.lansalor.base.error.RepositoryException

interface ModesRepository {
    suspend fun getModes(): List<Mode>

    @Throws(RepositoryException::class)
    suspend fun updateMode(mode: Mode): Mode

    suspend fun refresh()
}
