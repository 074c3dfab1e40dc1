/*
 * Mirrors the server's settings payload. Any of the three sections may be absent and is then null,
 * and panic carries the entry-delay settings.
 */
package com.lansalor.routines.data.device.settings.remote

import com.lansalor.routines.data.device.settings.remote.action.ActionsSettingsDto
import com.lansalor.routines.data.device.settings.remote.entrydelay.EntryDelaySettingsDto
import com.lansalor.routines.data.device.settings.remote.sensor.SensorsSettingsDto

data class AutomationSettingsDto(
    val sensors: SensorsSettingsDto?,
    val panic: EntryDelaySettingsDto?,
    val actions: ActionsSettingsDto?,
)
