/*
 * Groups the automation settings a device lets the user adjust, with one settings entry per sensor
 * type and one per action type.
 */
package com.lansalor.routines.ui.device.factory

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.capabilities.settings.DeviceActionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.DeviceSensorAutomationSettings
import com.lansalor.routines.domain.device.settings.sensors.SensorType

data class AdjustableAutomationSettings(
    val adjustableSensorSettings : Map<SensorType, DeviceSensorAutomationSettings>,
    val adjustableActionSettings : Map<DeviceActionType, DeviceActionAutomationSettings>,
)
