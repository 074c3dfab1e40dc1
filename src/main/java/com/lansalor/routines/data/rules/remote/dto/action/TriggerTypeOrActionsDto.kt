package com.lansalor.routines.data.rules.remote.dto.action

/*
For complex triggers, device settings are passed as a list actions.
For simple ones, it's just plain trigger type.
 */
sealed interface TriggerTypeOrActionsDto
