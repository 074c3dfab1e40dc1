/*
 * Records which sensors and detection signals a device supports, with optional ranges for motion
 * sensitivity, temperature and light thresholds.
 */
package com.lansalor.devices.capabilities.sensor

import com.lansalor.devices.capabilities.DeviceCapabilities

/**
 * Sensor flags default to false while LED, backlight and chirp default to true, and each range
 * defaults to null. So a bare SensorCapability() claims no sensors but keeps those detection
 * signals on.
 */
data class SensorCapability(

    val hasSensorMotion: Boolean = false,

    val hasSensorContact: Boolean = false,

    val hasSensorTilt: Boolean = false,

    val hasSensorWater: Boolean = false,

    val hasSensorTemperature: Boolean = false,

    val hasSensorAlarm: Boolean = false,

    val hasSensorLight: Boolean = false,

    /** Whether the LED turns on on detection */
    val hasLedOnDetection: Boolean = true,

    /** Whether the backlight turns on on detection */
    val hasBacklightOnDetection: Boolean = true,

    val hasChirp: Boolean = true,

    val motionSensitivityRange: DeviceCapabilities.RangeHolder? = null,

    val lowTemperatureRange: DeviceCapabilities.RangeHolder? = null,

    val highTemperatureRange: DeviceCapabilities.RangeHolder? = null,

    val brightThresholdRange: DeviceCapabilities.RangeHolder? = null,

    val darkThresholdRange: DeviceCapabilities.RangeHolder? = null
)
