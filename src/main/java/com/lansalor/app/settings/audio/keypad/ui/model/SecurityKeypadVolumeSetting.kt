/*
 * Holds one keypad volume value together with the range, step and unit that its slider uses.
 */
package com.lansalor.app.settings.audio.keypad.ui.model

data class SecurityKeypadVolumeSetting(
    val volumeValue: Int,
    val volumeMin: Int,
    val volumeMax: Int,
    val volumeStep: Int,
    val volumeUnit: String
)
