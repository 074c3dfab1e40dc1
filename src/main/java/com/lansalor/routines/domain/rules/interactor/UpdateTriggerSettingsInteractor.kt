package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.rules.Trigger
import com.lansalor.routines.domain.rules.TriggerActions
import com.lansalor.routines.domain.rules.settings.TriggerSettings

class UpdateTriggerSettingsInteractor(
    private val triggerType: TriggerType,
    private val triggers: List<Trigger>,
    private val triggerSettings: TriggerSettings
) {

    /**
     * Returns the triggers with the settings of every trigger of the type replaced. When the rule
     * has no trigger of the type yet, one is added with no actions.
     */
    operator fun invoke(): List<Trigger> =
        if (triggers.any { it.triggerType == triggerType }) {
            triggers.map {
                if (it.triggerType == triggerType) it.copy(triggerSettings = triggerSettings) else it
            }
        } else {
            triggers + Trigger(triggerType, triggerSettings, TriggerActions.DefinedActions(emptyList()))
        }
}
