/*
 * Carries the hub name and whether the rangefinder row should appear.
 */
package com.lansalor.app.settings.connectedto.security.keypad.ui.model

data class SettingsSecurityKeypadConnectedToSetting(
    val hubName: String,
    val hasRangefinder: Boolean,
)
