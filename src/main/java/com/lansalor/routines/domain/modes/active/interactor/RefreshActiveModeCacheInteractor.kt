/*
 * Forwards a refresh of the active mode cache to the repository, adding no logic of its own.
 */
package com.lansalor.routines.domain.modes.active.interactor

import com.lansalor.routines.domain.modes.active.ActiveModeRepository

class RefreshActiveModeCacheInteractor(
    private val repository: ActiveModeRepository
) {

    suspend operator fun invoke() {
        repository.refresh()
    }
}
