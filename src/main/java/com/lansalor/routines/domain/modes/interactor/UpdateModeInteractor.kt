/*
 * Sends one mode, fixed at construction, to the repository for update. RepositoryException is
 * declared so Java callers must handle it.
 */
package com.lansalor.routines.domain.modes.interactor

import com.lansalor.base.error.RepositoryException
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModesRepository

class UpdateModeInteractor(
    private val mode: Mode,
    private val repository: ModesRepository
) {

    @Throws(RepositoryException::class)
    suspend operator fun invoke() = repository.updateMode(mode)
}
