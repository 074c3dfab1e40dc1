/*
 * Common trigger body; subclasses add type-specific fields and pass these two through.
 */
package com.lansalor.routines.data.rules.remote.dto.trigger

import com.lansalor.routines.data.rules.remote.dto.action.TriggerTypeOrActionsDto

open class TriggerDto(
    val enabled: Boolean,
    val actions: TriggerTypeOrActionsDto
)
