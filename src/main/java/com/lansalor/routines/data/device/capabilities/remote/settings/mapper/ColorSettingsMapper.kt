/*
 * Converts the light-on colour settings DTO into the domain ColorSettings, which holds every
 * available colour option plus the one chosen as default. A dedicated private function turns each
 * of the white, single and multi option DTOs into its domain type. Colour strings pass through the
 * injected two-way colour mapper, and white patterns are parsed by name. The options list and the
 * default are built by the same private functions from the same option DTOs.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings.mapper

import com.lansalor.base.function.BaseMapper
import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.LightOnAutomationSettingsDto
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings.ColorOption
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings.ColorOption.MultiColor
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings.ColorOption.MultiColor.Cycle
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings.ColorOption.SingleColor
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings.ColorOption.WhiteColor
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings.ColorSettings
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting.ColorMode.Color
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting.ColorMode.White

class ColorSettingsMapper(
    private val colorMapper: BaseTwoWayMapper<String, Color>
) : BaseMapper<LightOnAutomationSettingsDto.ColorSettingsDto, ColorSettings> {

    private companion object {
        const val COLOR_HEXADECIMAL_PREFIX = "0x"
        const val HEXADECIMAL_RADIX = 16
    }

    override fun map(entity: LightOnAutomationSettingsDto.ColorSettingsDto): ColorSettings {
        return ColorSettings(
            options = mapOptions(entity.options),
            default = mapDefaultColorOption(entity)
        )
    }

    /**
     * The default is picked by name without regard to case, so "Multi" selects mapMultiColor. Any
     * other name throws IllegalStateException from error(), with the rejected value in the
     * message.
     */
    private fun mapDefaultColorOption(colorDto: LightOnAutomationSettingsDto.ColorSettingsDto): ColorOption =
        when (colorDto.default.lowercase()) {
            "white" -> mapWhiteColor(colorDto.options.white)
            "single" -> mapSingleColor(colorDto.options.single)
            "multi" -> mapMultiColor(colorDto.options.multi)
            else -> error("Unexpected color option ${colorDto.default}")
        }

    /**
     * The list always has three entries in the order white, single, multi, whatever the default
     * is. All three are mapped eagerly, so a malformed colour or pattern in any option fails the
     * whole mapping.
     */
    private fun mapOptions(optionsDto: LightOnAutomationSettingsDto.ColorSettingsDto.ColorOptionsDto): List<ColorOption> {
        return buildList {
            add(mapWhiteColor(optionsDto.white))
            add(mapSingleColor(optionsDto.single))
            add(mapMultiColor(optionsDto.multi))
        }
    }

    private fun mapWhiteColor(whiteDto: LightOnAutomationSettingsDto.ColorSettingsDto.ColorOptionsDto.WhiteColorDto): WhiteColor {
        return WhiteColor(
            patterns = whiteDto.pattern.map { mapPattern(it) },
            default = mapPattern(whiteDto.default)
        )
    }

    /**
     * Matching ignores case, so "FLOOD" and "flood" both give Flood. An unknown pattern, whether
     * in the list or the white default, throws IllegalStateException.
     */
    private fun mapPattern(pattern: String): White.Pattern {
        return when (pattern.lowercase()) {
            "flood" -> White.Pattern.Flood
            "spot" -> White.Pattern.Spot
            else -> error("Unexpected pattern $pattern")
        }
    }

    private fun mapSingleColor(singleDto: LightOnAutomationSettingsDto.ColorSettingsDto.ColorOptionsDto.ColorDto): SingleColor {
        return SingleColor(
            default = colorMapper.map(singleDto.default)
        )
    }

    /**
     * Only the default of each of the three colour slots c1, c2 and c3 is read, and each is
     * converted by the colour mapper.
     */
    private fun mapMultiColor(multiDto: LightOnAutomationSettingsDto.ColorSettingsDto.ColorOptionsDto.MultiColorDto): MultiColor {
        return MultiColor(
            defaultColor1 = colorMapper.map(multiDto.c1.default),
            defaultColor2 = colorMapper.map(multiDto.c2.default),
            defaultColor3 = colorMapper.map(multiDto.c3.default),
            cycle = mapCycle(multiDto.cycle)
        )
    }

    /**
     * Copies units and default as-is and passes the DTO's values through as the Cycle's options.
     */
    private fun mapCycle(cycleDto: LightOnAutomationSettingsDto.ColorSettingsDto.ColorOptionsDto.MultiColorDto.CycleDto): Cycle {
        return Cycle(
            units = cycleDto.units,
            default = cycleDto.default,
            options = cycleDto.values
        )
    }
}
