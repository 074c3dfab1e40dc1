/*
 * A trigger's actions take one of two forms: an explicit list of actions, or a reference to
 * another trigger type.
 */
package com.lansalor.routines.domain.rules

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.triggers.TriggerType

sealed class TriggerActions {
    data class DefinedActions(val actions: List<Action>) : TriggerActions()
    data class LinkedActions(val triggerType: TriggerType) : TriggerActions()
}
