/*
 * Holds a keypad's backlight state: two mode flags and a brightness level.
 */
package com.lansalor.app.devices.security.keypad

data class BacklightSettings(
    val isActiveModeEnabled: Boolean,
    val isMotionSenseEnabled: Boolean,
    val brightness: Int,
)
