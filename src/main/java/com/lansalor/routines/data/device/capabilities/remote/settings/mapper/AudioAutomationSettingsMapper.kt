/*
 * Converts an audio automation settings DTO into its domain model. The sensitivity range goes to
 * the injected range mapper, and the adjustable-by-automation flag is copied unchanged.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings.mapper

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.AudioAutomationSettingsDto
import com.lansalor.routines.data.device.capabilities.remote.settings.RangeHolderDto
import com.lansalor.routines.domain.device.capabilities.settings.AudioAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder

class AudioAutomationSettingsMapper(
    private val rangeHolderMapper: BaseMapper<RangeHolderDto, RangeHolder>
) : BaseMapper<AudioAutomationSettingsDto, AudioAutomationSettings> {

    /**
     * Builds a new AudioAutomationSettings on every call, and any exception from the range mapper
     * reaches the caller.
     */
    override fun map(entity: AudioAutomationSettingsDto): AudioAutomationSettings {
        return AudioAutomationSettings(
            sensitivity = rangeHolderMapper.map(entity.sensitivity),
            isAdjustableByAutomation = entity.adjustableByAutomation
        )
    }
}
