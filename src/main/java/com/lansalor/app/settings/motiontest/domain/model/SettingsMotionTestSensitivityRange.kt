package com.lansalor.app.settings.motiontest.domain.model

/**
 * Holds the lowest and highest motion sensitivity the motion test offers.
 */
data class SettingsMotionTestSensitivityRange(
    val minSensitivity: Int,
    val maxSensitivity: Int,
)
