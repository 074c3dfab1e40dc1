package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.rules.Trigger
import com.lansalor.routines.domain.rules.settings.TriggerSettings

class GetTriggerSettingsByTriggerTypeInteractor(
    private val getTriggerByTriggerTypeInteractor: GetTriggerByTriggerTypeInteractor
) {

    /**
     * The settings of the trigger of the given type, or null when the rule has no such trigger.
     */
    operator fun invoke(
        triggerType: TriggerType,
        triggers: List<Trigger>
    ): TriggerSettings? = getTriggerByTriggerTypeInteractor(triggerType, triggers)?.triggerSettings
}
