/*
 * Holds a light action's color mode as one ColorMode shape: white with a flood or spot pattern, a
 * single color, or three colors with a cycle count.
 */
package com.lansalor.routines.domain.device.settings.actions.light

import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import java.io.Serializable
import kotlin.jvm.JvmInline

data class LightColorModeSetting(override val value: ColorMode) :
    ActionSetting<LightColorModeSetting.ColorMode> {

    sealed class ColorMode : Serializable {

        /**
         * Color does not extend ColorMode; it only wraps an Int used by the color fields below.
         */
        @JvmInline
        value class Color(val value: Int)

        data class White(val pattern: Pattern) : ColorMode() {
            enum class Pattern {
                Flood, Spot
            }
        }

        data class SingleColor(val color: Color) : ColorMode()
        data class MultiColor(
            val color1: Color,
            val color2: Color,
            val color3: Color,
            val cycle: Int
        ) : ColorMode()
    }
}
