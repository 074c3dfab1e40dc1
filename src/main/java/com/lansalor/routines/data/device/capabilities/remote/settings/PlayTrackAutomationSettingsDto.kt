/*
 * Settings for playing a track in an automation; every field may be absent.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings

data class PlayTrackAutomationSettingsDto(
    val trackId: String?,
    val duration: RangeHolderDto?,
    val volume: RangeHolderDto?,
    val adjustableByAutomation: Boolean?
) : DeviceAutomationSettingsDto()
