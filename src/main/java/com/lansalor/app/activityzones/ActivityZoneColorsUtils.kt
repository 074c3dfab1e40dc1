package com.lansalor.app.activityzones

/**
 * Utility class for activity zone colors, provides some helper funcitons
 */
object ActivityZoneColorsUtils {

    /**
     * Values carry no alpha byte, and isValidColor matches exact ints, so a color with alpha bits
     * set is never valid.
     */
    @JvmField
    val COLORS = intArrayOf(
        0x8214A0,
        0xA0FA,
        0xF0F032,  // YELLOW
        0x14D2DC,
        0xFA7850,  // ORANGE
    )

    /**
     * Verify the color code is a valid one by using the full set of colors for app
     */
    @JvmStatic
    fun isValidColor(color: Int) = color in COLORS
}
