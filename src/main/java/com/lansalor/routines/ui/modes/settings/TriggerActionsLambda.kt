/*
 * Resolves which actions a rule's trigger runs, as a function value from Trigger to a sequence of
 * actions.
 */
package com.lansalor.routines.ui.modes.settings

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.Trigger
import com.lansalor.routines.domain.rules.TriggerActions

internal class TriggerActionsLambda(
    private val presenter: ModeSettingsPresenter,
    private val rule: Rule
) : ((Trigger) -> Sequence<Action>) {
    /**
     * Actions defined on the trigger itself take priority. If the trigger's actions are not
     * DefinedActions, the presenter looks them up by rule and trigger type.
     */
    override fun invoke(trigger: Trigger): Sequence<Action> =
        (trigger.triggerActions as? TriggerActions.DefinedActions)?.actions?.asSequence()
            ?: presenter.findDefinedActions(rule, trigger.triggerType)
}
