/*
 * Fixed set of activity-zone colors and a membership check against it.
 */
package com.lansalor.device.zones.activityzones

object ActivityZoneColorsUtils {

    @JvmField
    val COLORS = intArrayOf(0x8214A0, 0x00A0FA, 0xF0F032, 0x14D2DC, 0xFA7850)

    @JvmStatic
    fun isValidColor(color: Int) = color in COLORS
}
