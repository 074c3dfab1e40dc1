package com.lansalor.routines.data.rules.remote.dto.action

import com.lansalor.routines.domain.common.triggers.TriggerType

/*
In case of complex triggers, action contains all the details. In case of simple ones, it's just plain trigger type.
 */
internal data class TriggerTypeActionsValue(
    val value: TriggerType
) : TriggerTypeOrActionsDto
