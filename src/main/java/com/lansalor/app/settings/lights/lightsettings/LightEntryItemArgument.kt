/*
 * Bundles the values that the light settings list is built from into one immutable snapshot, each
 * current pick together with its allowed range or options.
 */
package com.lansalor.app.settings.lights.lightsettings

import com.lansalor.devices.lights.LightInfo

data class LightEntryItemArgument(
    val brightness: Int,
    val minBrightness: Int,
    val maxBrightness: Int,
    val duration: Int,
    val durationValues: List<Int>,
    val colorMode: LightInfo.ColorMode,
    val singleColor: Int,
    val flash: LightInfo.Flash,
    val flashOptions: List<LightInfo.Flash>,
    val pattern: LightInfo.Pattern,
    val patternOptions: List<LightInfo.Pattern>,
    val alsSensitivity: AlsSensitivity,
    val isRangeFinderEnabled: Boolean
)
