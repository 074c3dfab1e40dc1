/*
 * Remote automation settings for one device: an enabled flag plus sensor and action settings, each
 * of which may be absent.
 */
package com.lansalor.routines.data.common.remote.action.device

import com.lansalor.routines.data.device.settings.remote.action.ActionsSettingsDto
import com.lansalor.routines.data.device.settings.remote.sensor.SensorsSettingsDto

class DeviceAutomationSettingsDto(
    val enabled: Boolean?,
    val sensors: SensorsSettingsDto?,
    val actions: ActionsSettingsDto?
)
