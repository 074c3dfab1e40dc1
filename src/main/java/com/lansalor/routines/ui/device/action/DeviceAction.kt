/*
 * Describes one action on one device: the device, the action type and its settings. Java
 * serialization also needs each of these fields to be serializable.
 */
package com.lansalor.routines.ui.device.action

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import java.io.Serializable

data class DeviceAction(val deviceId: DeviceId, val actionType: DeviceActionType, val actionSettings: List<ActionSetting<*>>) : Serializable
