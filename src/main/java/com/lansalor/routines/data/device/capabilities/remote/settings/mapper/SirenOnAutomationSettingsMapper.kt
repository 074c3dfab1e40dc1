/*
 * Maps siren-on automation settings by running duration and the optional volume through the same
 * range mapper and copying the adjustable flag.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings.mapper

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.RangeHolderDto
import com.lansalor.routines.data.device.capabilities.remote.settings.SirenOnAutomationSettingsDto
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder
import com.lansalor.routines.domain.device.capabilities.settings.SirenOnAutomationSettings

internal class SirenOnAutomationSettingsMapper(
    private val rangeHolderMapper: BaseMapper<RangeHolderDto, RangeHolder>
) : BaseMapper<SirenOnAutomationSettingsDto, SirenOnAutomationSettings> {
    override fun map(entity: SirenOnAutomationSettingsDto) = SirenOnAutomationSettings(
        duration = rangeHolderMapper.map(entity.duration),
        volume = entity.volume?.let { rangeHolderMapper.map(it) },
        isAdjustableByAutomation = entity.adjustableByAutomation
    )
}
