package com.lansalor.app.settings.motiontest

/**
 * Defines sensitivity range
 *
 * @param minSensitivity The lower limit for the range
 * @param maxSensitivity The upper limit for the range
 */
data class SettingsMotionTestSensitivityRange(
    val minSensitivity: Int,
    val maxSensitivity: Int
)
