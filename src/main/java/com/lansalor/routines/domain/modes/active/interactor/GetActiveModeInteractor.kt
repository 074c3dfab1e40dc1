/*
 * Exposes the repository's active-mode stream with null values dropped, so a first() call waits
 * until a real state is present.
 */
package com.lansalor.routines.domain.modes.active.interactor

import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.ActiveModeState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

class GetActiveModeInteractor(private val repository: ActiveModeRepository) {

    operator fun invoke(): Flow<ActiveModeState> = repository.getActiveMode().filterNotNull()
}
