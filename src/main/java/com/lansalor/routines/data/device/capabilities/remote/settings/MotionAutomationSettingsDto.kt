/*
 * Models the motion automation settings payload for Gson, where sensitivity must be present but
 * pet sense may be missing.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings

data class MotionAutomationSettingsDto(
    val sensitivity: RangeHolderDto,
    val petSense: PetSenseDto?,
    val adjustableByAutomation: Boolean
): DeviceAutomationSettingsDto() {
    data class PetSenseDto(
        val default: Boolean
    )
}
