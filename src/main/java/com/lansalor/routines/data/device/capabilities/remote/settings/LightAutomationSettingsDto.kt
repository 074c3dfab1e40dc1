/*
 * Light settings, shaped like the audio ones: a range plus a flag.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings

data class LightAutomationSettingsDto(
    val sensitivity: RangeHolderDto,
    val adjustableByAutomation: Boolean
) : DeviceAutomationSettingsDto()
