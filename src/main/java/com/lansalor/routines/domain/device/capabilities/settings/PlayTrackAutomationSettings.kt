/*
 * Settings for a track-playing action: an optional track id plus optional duration and volume
 * ranges.
 */
package com.lansalor.routines.domain.device.capabilities.settings

data class PlayTrackAutomationSettings(
    val trackId: String?,
    val duration: RangeHolder?,
    val volume: RangeHolder?,
    override val isAdjustableByAutomation: Boolean
) : DeviceActionAutomationSettings
