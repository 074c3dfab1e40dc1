package com.lansalor.devices.zones

/**
 * Possible activity zone colors
 */
@JvmField
internal val COLORS = intArrayOf(
    0x8214A0,
    0x00A0FA,
    0xF0F032,
    0x14D2DC,
    0xFA7850
)

/**
 * Exact match against COLORS only; a value with any alpha bits set never matches.
 */
internal fun isValidColor(color: Int): Boolean = COLORS.contains(color)

/**
 * The colors as ActivityZoneColorsUtils.COLORS, the form that Java and Kotlin callers use.
 */
object ActivityZoneColorsUtils {
    @JvmField internal val COLORS = com.lansalor.devices.zones.COLORS

    @JvmStatic internal fun isValidColor(color: Int) = com.lansalor.devices.zones.isValidColor(color)
}
