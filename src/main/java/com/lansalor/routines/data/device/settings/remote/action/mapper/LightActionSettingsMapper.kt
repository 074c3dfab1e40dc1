/*
 * Converts between the remote light-action settings DTO and a list of domain ActionSetting
 * objects, in both directions. map reads each nullable DTO field and adds a setting only when that
 * field is present. It parses lowercase string keys for flash, color mode and white pattern, and
 * throws on unknown values. mapInverse takes the first setting of each type from the list and
 * writes the string keys back. Color strings pass through the injected colorMapper both ways, and
 * the Key object holds the strings both directions share.
 */
package com.lansalor.routines.data.device.settings.remote.action.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.device.settings.remote.action.LightActionSettingsDto
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.actions.common.DurationSetting
import com.lansalor.routines.domain.device.settings.actions.common.IsActionEnabledSetting
import com.lansalor.routines.domain.device.settings.actions.light.LightBrightnessSetting
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.domain.device.settings.actions.light.LightFlashSpeedSetting
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

class LightActionSettingsMapper(
    private val colorMapper: BaseTwoWayMapper<String, LightColorModeSetting.ColorMode.Color>,
) : BaseTwoWayMapper<LightActionSettingsDto, List<ActionSetting<*>>> {

    /**
     * Settings are added in the order enabled, duration, flash, brightness, color mode; null
     * fields are skipped, so a DTO with every field null gives an empty list.
     */
    override fun map(entity: LightActionSettingsDto): List<ActionSetting<*>> = buildList {
        entity.enabled?.let { add(IsActionEnabledSetting(it)) }
        entity.duration?.let { add(DurationSetting(it)) }
        entity.flash?.let { add(LightFlashSpeedSetting(mapFlash(it))) }
        entity.brightness?.let {
            add(LightBrightnessSetting(it.mapLightActionSettingsBrightness()))
        }
        // The whole DTO is passed rather than just colorMode, because the chosen mode also needs
        // the single, multi or pattern field.
        if (entity.colorMode != null) {
            add(LightColorModeSetting(mapColorMode(entity)))
        }
    }

    /**
     * Matching ignores case: "FAST" becomes "fast" and gives Speed.Fast, while any other string,
     * such as "strobe", throws IllegalStateException from error.
     */
    private fun mapFlash(flashString: String): LightFlashSpeedSetting.Speed =
        when (flashString.lowercase()) {
            Key.OFF -> LightFlashSpeedSetting.Speed.Off
            Key.SLOW -> LightFlashSpeedSetting.Speed.Slow
            Key.MEDIUM -> LightFlashSpeedSetting.Speed.Medium
            Key.FAST -> LightFlashSpeedSetting.Speed.Fast
            else -> error("Unexpected flash type - $flashString")
        }

    /**
     * The mode decides which companion field must be set: "single" needs single, "multi" needs
     * multi and "white" needs a pattern. A missing single or multi throws IllegalArgumentException
     * from requireNotNull, and an unknown mode throws IllegalStateException. A null mode would
     * reach else, but map only calls this when colorMode is non-null.
     */
    private fun mapColorMode(settingsDto: LightActionSettingsDto): LightColorModeSetting.ColorMode =
        when (settingsDto.colorMode?.lowercase()) {
            Key.SINGLE -> {
                val color = requireNotNull(settingsDto.single) { "Unexpected single color (null)" }
                LightColorModeSetting.ColorMode.SingleColor(
                    color = colorMapper.map(color),
                )
            }
            Key.MULTI -> {
                val multi = requireNotNull(settingsDto.multi) { "Unexpected multi color (null)" }
                LightColorModeSetting.ColorMode.MultiColor(
                    color1 = colorMapper.map(multi.color1),
                    color2 = colorMapper.map(multi.color2),
                    color3 = colorMapper.map(multi.color3),
                    cycle = multi.cycle,
                )
            }
            Key.WHITE -> {
                // The pattern is also lowercased, so "Spot" maps to Spot; a null or unknown
                // pattern reaches else and throws.
                val pattern = when (settingsDto.pattern?.lowercase()) {
                    Key.FLOOD -> LightColorModeSetting.ColorMode.White.Pattern.Flood
                    Key.SPOT -> LightColorModeSetting.ColorMode.White.Pattern.Spot
                    else -> error("Unexpected white color mode pattern - ${settingsDto.pattern}")
                }
                LightColorModeSetting.ColorMode.White(pattern = pattern)
            }
            else -> {
                error("Unexpected color mode - ${settingsDto.colorMode}")
            }
        }

    // Brightness comes either as a plain number or as an object holding a sensor value.
    private fun JsonElement.mapLightActionSettingsBrightness(): Int = when {
        // A primitive such as 75 is read directly with asInt and gives 75.
        isJsonPrimitive -> asInt
        isJsonObject -> {
            // An object is parsed into Brightness, and only its sensor value is kept as the
            // brightness.
            Gson().fromJson(this, LightActionSettingsDto.Brightness::class.java)
                .sensor
        }
        else -> throw IllegalArgumentException("Unexpected type for brightness - $this")
    }

    /**
     * Only the first setting of each type is used and later duplicates are ignored; a type missing
     * from the list leaves its DTO field null.
     */
    override fun mapInverse(entity: List<ActionSetting<*>>): LightActionSettingsDto {
        val colorModeSetting = entity.asSequence()
            .filterIsInstance<LightColorModeSetting>()
            .firstOrNull()
            ?.value
            ?.let { mapColorMode(it) }
        val flash = entity.asSequence()
            .filterIsInstance<LightFlashSpeedSetting>()
            .firstOrNull()
            ?.value
            ?.mapFlash()
        val enabled = entity.asSequence()
            .filterIsInstance<IsActionEnabledSetting>()
            .firstOrNull()
            ?.value
        val duration = entity.asSequence()
            .filterIsInstance<DurationSetting>()
            .firstOrNull()
            ?.value
        val brightness = entity.asSequence()
            .filterIsInstance<LightBrightnessSetting>()
            .firstOrNull()
            ?.value
            ?.mapLightBrightnessSettings()

        // Brightness is always written as a plain number, never in the object form, so a sensor
        // object read by map comes back as a number after a round trip.
        return LightActionSettingsDto(
            duration = duration,
            flash = flash,
            brightness = brightness,
            colorMode = colorModeSetting?.colorMode,
            single = colorModeSetting?.single,
            pattern = colorModeSetting?.pattern,
            multi = colorModeSetting?.multi,
            enabled = enabled,
        )
    }

    /**
     * Wraps the int so it fits the DTO's JsonElement brightness field.
     */
    private fun Int.mapLightBrightnessSettings(): JsonElement =
        JsonPrimitive(this)

    /**
     * The exhaustive when covers every Speed, and its keys are the same lowercase strings that
     * mapFlash(String) accepts, so the output can be parsed again.
     */
    private fun LightFlashSpeedSetting.Speed.mapFlash(): String =
        when (this) {
            LightFlashSpeedSetting.Speed.Off -> Key.OFF
            LightFlashSpeedSetting.Speed.Slow -> Key.SLOW
            LightFlashSpeedSetting.Speed.Medium -> Key.MEDIUM
            LightFlashSpeedSetting.Speed.Fast -> Key.FAST
        }

    /**
     * Returns one holder whose four fields mapInverse copies into the DTO. Only the fields of the
     * chosen mode are filled and the rest are null: a White mode gives colorMode "white" and a
     * pattern, with single and multi null.
     */
    private fun mapColorMode(colorMode: LightColorModeSetting.ColorMode): ColorModeDto =
        when (colorMode) {
            is LightColorModeSetting.ColorMode.MultiColor -> {
                ColorModeDto(
                    colorMode = Key.MULTI,
                    single = null,
                    pattern = null,
                    multi = LightActionSettingsDto.MultiColor(
                        color1 = colorMapper.mapInverse(colorMode.color1),
                        color2 = colorMapper.mapInverse(colorMode.color2),
                        color3 = colorMapper.mapInverse(colorMode.color3),
                        cycle = colorMode.cycle,
                    ),
                )
            }
            is LightColorModeSetting.ColorMode.SingleColor -> {
                ColorModeDto(
                    colorMode = Key.SINGLE,
                    single = colorMapper.mapInverse(colorMode.color),
                    pattern = null,
                    multi = null,
                )
            }
            is LightColorModeSetting.ColorMode.White -> {
                ColorModeDto(
                    colorMode = Key.WHITE,
                    single = null,
                    pattern = colorMode.pattern.mapPattern(),
                    multi = null,
                )
            }
        }

    private fun LightColorModeSetting.ColorMode.White.Pattern.mapPattern(): String =
        when (this) {
            LightColorModeSetting.ColorMode.White.Pattern.Flood -> Key.FLOOD
            LightColorModeSetting.ColorMode.White.Pattern.Spot -> Key.SPOT
        }

    /**
     * Private carrier that lets one color-mode result fill four separate DTO fields.
     */
    private class ColorModeDto(
        val colorMode: String,
        val single: String?,
        val pattern: String?,
        val multi: LightActionSettingsDto.MultiColor?,
    )

    /**
     * Every key is lowercase, because the parsing side lowercases its input before comparing; an
     * uppercase key here would never match.
     */
    private object Key {
        const val OFF = "off"
        const val SLOW = "slow"
        const val MEDIUM = "medium"
        const val FAST = "fast"

        const val SINGLE = "single"
        const val MULTI = "multi"

        const val WHITE = "white"
        const val SPOT = "spot"
        const val FLOOD = "flood"
    }
}
