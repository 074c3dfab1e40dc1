/*
 * Maps temperature automation settings by converting the low and high range DTOs into temperature
 * ranges through the injected mapper, and copies the adjustable flag unchanged.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings.mapper

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.RangeHolderDto
import com.lansalor.routines.data.device.capabilities.remote.settings.TemperatureAutomationSettingsDto
import com.lansalor.routines.domain.device.capabilities.settings.TemperatureAutomationSettings
import com.lansalor.unit.Temperature

internal class TemperatureAutomationSettingsMapper(
    private val temperatureMapper: BaseMapper<RangeHolderDto, ClosedRange<Temperature>>
) : BaseMapper<TemperatureAutomationSettingsDto, TemperatureAutomationSettings> {

    override fun map(entity: TemperatureAutomationSettingsDto): TemperatureAutomationSettings {
        return TemperatureAutomationSettings(
            temperatureLowRange = temperatureMapper.map(entity.temperatureLow),
            temperatureHighRange = temperatureMapper.map(entity.temperatureHigh),
            isAdjustableByAutomation = entity.adjustableByAutomation
        )
    }
}
