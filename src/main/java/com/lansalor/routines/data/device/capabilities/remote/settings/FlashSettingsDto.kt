/*
 * Holds the available flash speeds and the default speed as plain strings.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings

internal class FlashSettingsDto(
        val speed: List<String>,
        val default: String
)
