/*
 * Converts a light automation settings DTO into its domain model. The sensitivity range goes to
 * the injected range mapper, and the adjustable flag is copied unchanged.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings.mapper

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.LightAutomationSettingsDto
import com.lansalor.routines.data.device.capabilities.remote.settings.RangeHolderDto
import com.lansalor.routines.domain.device.capabilities.settings.LightAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder

internal class LightAutomationSettingsMapper(
    private val rangeHolderMapper: BaseMapper<RangeHolderDto, RangeHolder>
) : BaseMapper<LightAutomationSettingsDto, LightAutomationSettings> {
    /**
     * Sensitivity is mapped with no null check. The flag is passed through as is.
     */
    override fun map(entity: LightAutomationSettingsDto) = LightAutomationSettings(
        sensitivity = rangeHolderMapper.map(entity.sensitivity),
        isAdjustableByAutomation = entity.adjustableByAutomation
    )
}
