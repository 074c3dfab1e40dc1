/*
 * Converts between hexadecimal colour strings such as "0xff8800" and the domain Color, whose value
 * is the parsed integer.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting.ColorMode.Color

class HexColorStringToColorMapper :
    BaseTwoWayMapper<String, Color> {

    private companion object {
        const val RADIX_16 = 16
    }

    override fun map(entity: String): Color {
        // substringAfter keeps the whole string when "0x" is absent, so "ff8800" parses the same
        // as "0xff8800", giving 16746496.
        val hexString = entity.substringAfter("0x")

        return try {
            Color(hexString.toInt(RADIX_16))
        } catch (exception: NumberFormatException) {
            throw IllegalArgumentException("Unexpected color format - $entity")
        }
    }

    /**
     * Output is lowercase with no zero padding, so a value of 255 becomes "0xff".
     */
    override fun mapInverse(entity: Color): String {
        return "0x${entity.value.toString(RADIX_16)}"
    }
}
