/*
 * Adapts the shared enable/disable presenter to general automations. It passes the initial
 * action's isEnabled to the base class as the starting state, loads the automation's name by id
 * through the interactor, and turns the current enabled state back into an action.
 */
package com.lansalor.routines.ui.automations.action.enable.general

import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.automations.interactor.GetAutomationInteractor
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.ChangeAutomationsEnabledAction
import com.lansalor.routines.ui.automations.action.enable.CommonEnableActionPresenter

/**
 * Presenter implementation for enabling and disabling Automations
 */
class EnableAutomationActionPresenter(
    private val automationId: AutomationId,
    override val initialAction: ChangeAutomationsEnabledAction?,
    private val getAutomationInteractor: GetAutomationInteractor
) : CommonEnableActionPresenter(initialAction?.isEnabled) {

    override suspend fun loadAutomationName() = getAutomationInteractor(automationId).name

    override val action: Action? get() {
        // While currentEnabledState is null the action is null; for example, a state of false
        // gives ChangeAutomationsEnabledAction(automationId, false).
        return currentEnabledState?.let {
            ChangeAutomationsEnabledAction(automationId = automationId, isEnabled = it)
        }
    }

}
