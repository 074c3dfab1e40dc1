/*
 * Groups devices under one action type, with each device id mapping to its own list of action
 * settings, as a serializable Action.
 */
package com.lansalor.routines.domain.common.actions

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import java.io.Serializable

data class DeviceAction(
    val deviceActionType: DeviceActionType,
    val actionDevices: Map<DeviceId, List<ActionSetting<*>>>
): Action, Serializable
