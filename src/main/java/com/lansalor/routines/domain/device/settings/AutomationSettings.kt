/*
 * Holds a device's automation settings as three maps, keyed by sensor type, mode type and action
 * type.
 */
package com.lansalor.routines.domain.device.settings

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.entrydelay.DelaySetting
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.modes.ModeType

/**
 * Star-projected lists let settings with different value types share one list, and as a data
 * class, equality compares all three maps.
 */
data class AutomationSettings(
    val sensorSettings: Map<SensorType, List<SensorSetting<*>>>,
    val entryDelaySettings: Map<ModeType, List<DelaySetting<*>>>,
    val actionsSettings: Map<DeviceActionType, List<ActionSetting<*>>>
)
