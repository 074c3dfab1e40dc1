/*
 * Arms or disarms a gateway's location through the legacy automation config and reports progress
 * as a cold flow of Started, then Failed or Success. The lookup and the mode change run inside the
 * flow builder, so they repeat on every collection.
 */
package com.lansalor.app.routines.domain.activemodes

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.automation.interactors.SetActiveModeLegacyInteractor
import com.lansalor.devices.modes.BaseMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LegacySetActiveModeInteractor(
    private val gatewayUniqueId: String,
    private val mode: SetActiveModeInteractorFactory.Mode,
    private val arloAutomationConfig: ArloAutomationConfig,
) {
    operator fun invoke(): Flow<SetActiveModeInteractorFactory.Status> {
        return flow {
            // Started is emitted before the try, so a collector sees Started and then Failed
            // when the location lookup below throws.
            emit(SetActiveModeInteractorFactory.Status.Started)
            try {

                // requireNotNull throws when the config has no location for this id, and the catch
                // turns that into Failed.
                val location = requireNotNull(arloAutomationConfig.getLocationById(gatewayUniqueId))
                val mode: BaseMode = when (mode) {
                    // Both arm modes map to the single armedMode, so home and away are not told
                    // apart here.
                    SetActiveModeInteractorFactory.Mode.ArmHome,
                    SetActiveModeInteractorFactory.Mode.ArmAway,
                    -> location.armedMode
                    SetActiveModeInteractorFactory.Mode.Disarm -> location.disarmedMode
                }

                SetActiveModeLegacyInteractor(
                    baseLocation = location,
                    baseMode = mode,
                ).invoke()
            } catch (e: Exception) {
                emit(SetActiveModeInteractorFactory.Status.Failed)
                return@flow
            }

            emit(SetActiveModeInteractorFactory.Status.Success)
        }
    }
}
