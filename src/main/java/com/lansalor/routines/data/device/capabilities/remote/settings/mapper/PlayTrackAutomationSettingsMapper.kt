/*
 * Maps play-track automation settings by copying the track id and converting the optional duration
 * and volume ranges.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings.mapper

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.PlayTrackAutomationSettingsDto
import com.lansalor.routines.domain.device.capabilities.settings.PlayTrackAutomationSettings

/**
 * Takes the concrete RangeHolderMapper rather than the BaseMapper interface the other mappers
 * accept, so only that class can be supplied here.
 */
internal class PlayTrackAutomationSettingsMapper(
    private val rangeHolderMapper: RangeHolderMapper
) : BaseMapper<PlayTrackAutomationSettingsDto, PlayTrackAutomationSettings> {

    override fun map(entity: PlayTrackAutomationSettingsDto): PlayTrackAutomationSettings =
        PlayTrackAutomationSettings(
            trackId = entity.trackId,
            duration = entity.duration?.let {
                rangeHolderMapper.map(it)
            },
            volume = entity.volume?.let {
                rangeHolderMapper.map(it)
            },
            isAdjustableByAutomation = entity.adjustableByAutomation ?: false
        )
}
