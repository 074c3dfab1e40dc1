/*
 * Cancels any entry/exit delay by writing Inactive to the repository and returns what that update
 * returns.
 */
package com.lansalor.routines.domain.modes.active.interactor

import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.EntryExitDelayState

internal class CancelEntryExitDelayInteractor(private val repository: ActiveModeRepository) {
    suspend operator fun invoke() = repository.updateEntryExitDelayState(EntryExitDelayState.Inactive)
}
