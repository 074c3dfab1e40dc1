/*
 * Pairs one action type with a list of its settings; it is not itself an Action.
 */
package com.lansalor.routines.domain.common.actions

import com.lansalor.routines.domain.device.settings.actions.ActionSetting

data class DeviceActionOption(
    val actionType: DeviceActionType,
    val actionSettings: List<ActionSetting<*>>,
)
