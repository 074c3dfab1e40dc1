/*
 * Turns the routines active-mode stream into a two-state status for callers, one Armed or Disarmed
 * value per upstream emission.
 */
package com.lansalor.app.routines.domain.activemodes

import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.interactor.GetActiveModeInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RoutinesGetActiveModeInteractor(
    private val activeModeRepository: ActiveModeRepository,
) : BaseActiveModeInteractor {
    override operator fun invoke(): Flow<GetActiveModeInteractorFactory.Status> {
        return GetActiveModeInteractor(
            repository = activeModeRepository,
        ).invoke().map {
            // Because this when is used as an expression, it must cover every ModeType; both arm
            // types become Armed and only Standby becomes Disarmed.
            when (it.activeMode) {
                ModeType.ArmHome, ModeType.ArmAway -> GetActiveModeInteractorFactory.Status.Armed
                ModeType.Standby -> GetActiveModeInteractorFactory.Status.Disarmed
            }
        }
    }
}
