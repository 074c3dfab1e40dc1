/*
 * Resolves the actions that a given trigger type runs within a list of triggers. It follows one
 * link when the trigger borrows another trigger's actions, and looks up every trigger by type
 * through GetTriggerByTriggerTypeInteractor.
 */
package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.rules.Trigger
import com.lansalor.routines.domain.rules.TriggerActions

class GetDefinedTriggerActionsInteractor(
    private val getTriggerByTriggerTypeInteractor: GetTriggerByTriggerTypeInteractor
) {

    operator fun invoke(
        triggerType: TriggerType,
        triggers: List<Trigger>
    ): List<Action> {
        // A trigger type absent from the list yields no actions.
        val trigger = getTriggerByTriggerTypeInteractor.invoke(
            triggerType = triggerType,
            triggers = triggers
        ) ?: return emptyList()
        val triggerActions = when (trigger.triggerActions) {
            is TriggerActions.DefinedActions -> {
                (trigger.triggerActions as TriggerActions.DefinedActions).actions
            }

            is TriggerActions.LinkedActions -> {
                val linkedTriggerType = (trigger.triggerActions as TriggerActions.LinkedActions).triggerType

                // Only one hop is followed: if the linked trigger is missing or is itself linked,
                // the result is an empty list rather than a further lookup.
                val linkedTrigger = getTriggerByTriggerTypeInteractor.invoke(
                    triggerType = linkedTriggerType,
                    triggers = triggers
                )
                (linkedTrigger?.triggerActions as? TriggerActions.DefinedActions)?.actions
                    .orEmpty()
            }
        }

        return triggerActions
    }
}
