/*
 * Describes the adjustable parameters of a light-on action for automations: fixed-time and
 * brightness ranges, flash speed choices and color choices, each of which may be null. Color
 * choices form a closed set of three kinds, each carrying its own defaults.
 */
package com.lansalor.routines.domain.device.capabilities.settings

import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.domain.device.settings.actions.light.LightFlashSpeedSetting

data class LightOnAutomationSettings(
    val fixedTime: RangeHolder?,
    val brightness: RangeHolder?,
    val flash: FlashSettings?,
    val color: ColorSettings?,
    override val isAdjustableByAutomation: Boolean,
) : DeviceActionAutomationSettings {
    /**
     * Sealed, so a when over ColorOption can cover SingleColor, WhiteColor and MultiColor without
     * an else branch.
     */
    sealed class ColorOption {
        data class SingleColor(
            val default: LightColorModeSetting.ColorMode.Color
        ) : ColorOption()

        data class WhiteColor(
            val patterns: List<LightColorModeSetting.ColorMode.White.Pattern>,
            val default: LightColorModeSetting.ColorMode.White.Pattern
        ) : ColorOption()

        data class MultiColor(
            val defaultColor1: LightColorModeSetting.ColorMode.Color,
            val defaultColor2: LightColorModeSetting.ColorMode.Color,
            val defaultColor3: LightColorModeSetting.ColorMode.Color,
            val cycle: Cycle
        ) : ColorOption() {
            /**
             * Cycle values are plain Int options, labelled by the units string.
             */
            data class Cycle(
                val units: String,
                val default: Int,
                val options: List<Int>
            )
        }
    }

    class ColorSettings(
        val options: List<ColorOption>,
        val default: ColorOption
    )

    class FlashSettings(
        val default: LightFlashSpeedSetting.Speed,
        val speeds: List<LightFlashSpeedSetting.Speed>
    )
}
