/*
 * Audio settings: a sensitivity range plus the adjustableByAutomation flag.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings

data class AudioAutomationSettingsDto(
    val sensitivity: RangeHolderDto,
    val adjustableByAutomation: Boolean
) : DeviceAutomationSettingsDto()
