/*
 * Siren automation settings with a required duration range and an optional volume range.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings

data class SirenOnAutomationSettingsDto(
    val duration: RangeHolderDto,
    val volume: RangeHolderDto?,
    val adjustableByAutomation: Boolean
) : DeviceAutomationSettingsDto()
