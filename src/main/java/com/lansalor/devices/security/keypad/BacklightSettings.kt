/*
 * Keypad backlight options. isAutoDayModeEnabled is null when the device does not report it.
 */
package com.lansalor.devices.security.keypad

data class BacklightSettings(
    val isActiveModeEnabled: Boolean,
    val isMotionSenseEnabled: Boolean,
    val brightness: Int,
    val isAutoDayModeEnabled: Boolean?
)
