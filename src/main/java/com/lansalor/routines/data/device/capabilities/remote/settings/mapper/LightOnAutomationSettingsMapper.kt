/*
 * Builds light-on automation settings from the DTO by sending each optional block to an injected
 * mapper. Fixed time and brightness share one range mapper, while flash and color each have their
 * own. A block that is null in the DTO stays null in the result, so an absent capability shows up
 * as null rather than a default.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings.mapper

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.LightOnAutomationSettingsDto
import com.lansalor.routines.data.device.capabilities.remote.settings.RangeHolderDto
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder

internal class LightOnAutomationSettingsMapper(
    private val rangeHolderMapper: BaseMapper<RangeHolderDto, RangeHolder>,
    private val flashSettingsMapper: BaseMapper<LightOnAutomationSettingsDto.FlashSettingsDto, LightOnAutomationSettings.FlashSettings>,
    private val colorSettingsMapper: BaseMapper<LightOnAutomationSettingsDto.ColorSettingsDto, LightOnAutomationSettings.ColorSettings>
) : BaseMapper<LightOnAutomationSettingsDto, LightOnAutomationSettings> {
    /**
     * For example, a DTO with only brightness set yields settings whose fixedTime, flash and color
     * are all null.
     */
    override fun map(entity: LightOnAutomationSettingsDto) = LightOnAutomationSettings(
        fixedTime = entity.fixedTime?.let { rangeHolderMapper.map(it) },
        brightness = entity.brightness?.let { rangeHolderMapper.map(it) },
        flash = entity.flash?.let { flashSettingsMapper.map(it) },
        color = entity.color?.let { colorSettingsMapper.map(it) },
        isAdjustableByAutomation = entity.adjustableByAutomation
    )
}
