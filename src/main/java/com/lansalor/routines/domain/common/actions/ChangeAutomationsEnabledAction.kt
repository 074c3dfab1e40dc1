/*
 * Requests that the automation with the given id be switched on or off.
 */
package com.lansalor.routines.domain.common.actions

import com.lansalor.routines.domain.automations.AutomationId
import java.io.Serializable

data class ChangeAutomationsEnabledAction(
    val automationId: AutomationId,
    val isEnabled: Boolean
) : Action, Serializable
