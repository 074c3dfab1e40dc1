/*
 * Passes the repository's entry/exit delay state stream through unchanged, for use by other
 * interactors in this module.
 */
package com.lansalor.routines.domain.modes.active.interactor

import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.EntryExitDelayState
import kotlinx.coroutines.flow.Flow

internal class GetEntryExitDelayStateInteractor(private val repository: ActiveModeRepository) {
    operator fun invoke(): Flow<EntryExitDelayState> = repository.getEntryExitDelayState()
}
