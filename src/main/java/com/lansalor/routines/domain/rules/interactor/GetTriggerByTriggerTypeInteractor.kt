package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.rules.Trigger

class GetTriggerByTriggerTypeInteractor {

    /**
     * The first trigger of the given type, or null when the rule has none.
     */
    operator fun invoke(
        triggerType: TriggerType,
        triggers: List<Trigger>
    ): Trigger? = triggers.firstOrNull { it.triggerType == triggerType }
}
