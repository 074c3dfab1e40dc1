@file:JvmName("ActivityZoneColorsUtils")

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
