package com.lansalor.app.settings.sensor.light.domain.model

/**
 * Ambient light sensor settings: detection on/off, the light threshold and the three light
 * notifications (any change, bright, dark).
 */
data class AmbientLightSensorSettings(
    val isSensorEnabled: Boolean,
    val threshold: Int,
    val isLightChangeNotificationsEnabled: Boolean,
    val isLightBrightNotificationsEnabled: Boolean,
    val isLightDarkNotificationsEnabled: Boolean
)
