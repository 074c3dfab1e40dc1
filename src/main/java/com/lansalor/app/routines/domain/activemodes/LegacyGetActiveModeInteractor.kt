/*
 * Adapts the legacy automation config's mode stream for a gateway to the two-state Status that
 * GetActiveModeInteractorFactory uses, under the BaseActiveModeInteractor contract.
 */
package com.lansalor.app.routines.domain.activemodes

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.automation.interactors.GetActiveModeLegacyInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.modes.BaseMode
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LegacyGetActiveModeInteractor(
    private val gatewayUniqueId: String,
    private val automationConfig: ArloAutomationConfig,
) : BaseActiveModeInteractor {

    override fun invoke(): Flow<GetActiveModeInteractorFactory.Status> {
        return GetActiveModeLegacyInteractor(gatewayUniqueId, automationConfig)().map {
            when (it) {
                // Custom modes count as armed, so this status cannot tell a custom mode from a
                // full arm.
                BaseMode.ModeType.CUSTOM -> GetActiveModeInteractorFactory.Status.Armed
                BaseMode.ModeType.ARMED -> GetActiveModeInteractorFactory.Status.Armed
                BaseMode.ModeType.DISARMED -> GetActiveModeInteractorFactory.Status.Disarmed
                else -> {
                    // Unrecognised values are logged and reported as Disarmed, so the flow keeps
                    // emitting instead of throwing.
                    ArloLog.w(
                        this.TAG,
                        "Security Hub may be armed during sensor onboarding. Automation location is null for $gatewayUniqueId"
                    )
                    GetActiveModeInteractorFactory.Status.Disarmed
                }
            }
        }
    }
}
