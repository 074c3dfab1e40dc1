/*
 * Sets one location's active mode through the routines repository and reports progress as a flow
 * of Started followed by Failed or Success. The requested Mode is mapped to a ModeType first, and
 * any exception from the mapping or the call is logged and becomes Failed instead of reaching the
 * collector.
 */
package com.lansalor.app.routines.domain.activemodes

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.interactor.SetActiveModeInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RoutinesSetActiveModeInteractor(
    private val mode: SetActiveModeInteractorFactory.Mode,
    private val activeModeRepository: ActiveModeRepository,
) {
    operator fun invoke(): Flow<SetActiveModeInteractorFactory.Status> {
        return flow {
            emit(SetActiveModeInteractorFactory.Status.Started)

            try {
                // Disarm maps to Standby, the same type RoutinesGetActiveModeInteractor reports as
                // Disarmed.
                val mode: ModeType = when (mode) {
                    SetActiveModeInteractorFactory.Mode.ArmHome -> ModeType.ArmHome
                    SetActiveModeInteractorFactory.Mode.ArmAway -> ModeType.ArmAway
                    SetActiveModeInteractorFactory.Mode.Disarm -> ModeType.Standby
                }

                SetActiveModeInteractor(
                    modeType = mode,
                    exemptionDevices = listOf(),
                    repository = activeModeRepository,
                ).invoke()
            } catch (e: Exception) {
                ArloLog.w(this@RoutinesSetActiveModeInteractor.TAG, "mode change failed", e)
                emit(SetActiveModeInteractorFactory.Status.Failed)
                // Returning ends the builder so Success is never emitted after Failed.
                return@flow
            }
            emit(SetActiveModeInteractorFactory.Status.Success)
        }
    }
}
