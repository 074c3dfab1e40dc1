/*
 * Collects the device ids of rules where an enabled trigger would run a panic action. Ids keep the
 * rule order and are not deduplicated, so two such rules on one device give that id twice.
 */
package com.lansalor.app.routines.interactors

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.ActivatePanicAction
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.TriggerActions

class GetSensorsEmergencyResponseStatusInteractor(
    private val rules: List<Rule>
) {
    operator fun invoke(): List<DeviceId> {
        return rules.filter { rule ->
            rule.triggers.asSequence()
                .filter { it.triggerSettings.isEnabled }
                .map { trigger ->
                    val triggerActions = trigger.triggerActions
                    // Triggers without defined actions add nothing, so a rule whose only panic
                    // action is on a disabled trigger is left out.
                    if (triggerActions is TriggerActions.DefinedActions) {
                        return@map triggerActions.actions
                    }
                    emptyList<Action>()
                }
                .flatten()
                .filterIsInstance<ActivatePanicAction>()
                .any()
        }.map { it.deviceId }
    }
}
