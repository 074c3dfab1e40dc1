/*
 * Pairs a trigger type with its settings and the actions it runs, given either as a list or as a
 * link.
 */
package com.lansalor.routines.domain.rules

import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.rules.settings.TriggerSettings

data class Trigger(
    val triggerType: TriggerType,
    val triggerSettings: TriggerSettings,
    val triggerActions: TriggerActions
)
