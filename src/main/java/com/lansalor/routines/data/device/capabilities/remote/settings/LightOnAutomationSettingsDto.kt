/*
 * Models the light-on automation settings payload as nested data classes that Gson maps one per
 * JSON object: flash speed choices, white patterns, single and multi color defaults, and a color
 * cycle with its unit and values.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings

import com.google.gson.annotations.SerializedName

/**
 * Only the FixedTime key is renamed, so every other property reads the JSON key that matches its
 * Kotlin name exactly, and the four nullable sections may be absent from the payload.
 */
data class LightOnAutomationSettingsDto(
    @SerializedName("FixedTime") val fixedTime: RangeHolderDto?,
    val brightness: RangeHolderDto?,
    val flash: FlashSettingsDto?,
    val color: ColorSettingsDto?,
    val adjustableByAutomation: Boolean
) : DeviceAutomationSettingsDto() {
    data class FlashSettingsDto(
        val speed: List<String>,
        val default: String
    )
    data class ColorSettingsDto(
        val options: ColorOptionsDto,
        val default: String
    ) {
        data class ColorOptionsDto(
            val white: WhiteColorDto,
            val single: ColorDto,
            val multi: MultiColorDto
        ) {
            data class WhiteColorDto(
                val pattern: List<String>,
                val default: String
            )
            data class ColorDto(
                val default: String
            )
            data class MultiColorDto(
                val c1: ColorDto,
                val c2: ColorDto,
                val c3: ColorDto,
                val cycle: CycleDto
            ) {
                data class CycleDto(
                    val units: String,
                    val default: Int,
                    val values: List<Int>
                )
            }
        }
    }
}
