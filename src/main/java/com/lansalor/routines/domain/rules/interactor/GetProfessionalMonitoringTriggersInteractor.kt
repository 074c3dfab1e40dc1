package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.common.actions.ActivatePanicAction
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.Rule

class GetProfessionalMonitoringTriggersInteractor(private val getDefinedTriggerActionsInteractor: GetDefinedTriggerActionsInteractor) :
    GetProfessionalMonitoringTriggers {

    override suspend fun invoke(rules: List<Rule>): Map<DeviceId, List<TriggerType>> {
        // Rules with no qualifying trigger are left out of the map. If two rules share a device
        // id, their lists are joined under that device id.
        return rules.mapNotNull { rule ->
            // Enabled triggers whose actions include a panic action with professional monitoring
            val professionalMonitoringTriggerTypes = rule.triggers
                .asSequence()
                .filter { it.triggerSettings.isEnabled }
                .mapNotNull { trigger ->
                    val actions = getDefinedTriggerActionsInteractor.invoke(trigger.triggerType, rule.triggers)
                    // firstOrNull makes each trigger count once, however many matching panic
                    // actions it has.
                    actions.firstOrNull { it is ActivatePanicAction && it.isProfessionalMonitoringEnabled }
                        ?.let { trigger.triggerType }
                }
                .toList()

            if (professionalMonitoringTriggerTypes.isEmpty()) {
                return@mapNotNull null
            }
            rule.deviceId to professionalMonitoringTriggerTypes.toList()
        }.groupBy({ it.first }, { it.second }).mapValues { (_, lists) -> lists.flatten() }
    }
}
