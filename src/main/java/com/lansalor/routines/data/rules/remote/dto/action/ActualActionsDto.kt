/*
 * Wraps a full ActionsDto as the object form of actions.
 */
package com.lansalor.routines.data.rules.remote.dto.action

import com.lansalor.routines.data.common.remote.action.ActionsDto

internal class ActualActionsDto(
    val actions: ActionsDto
) : TriggerTypeOrActionsDto
