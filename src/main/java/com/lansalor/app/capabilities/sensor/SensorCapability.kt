/*
 * Immutable set of sensor capabilities: a presence flag per sensor type plus optional ranges for
 * motion sensitivity, temperature limits and light thresholds.
 */
package com.lansalor.app.capabilities.sensor

import com.lansalor.devices.capabilities.DeviceCapabilities

/**
 * With every default, an instance reports no sensor types and no ranges.
 */
data class SensorCapability(
    val hasSensorMotion: Boolean = false,
    val hasSensorContact: Boolean = false,
    val hasSensorTilt: Boolean = false,
    val hasSensorWater: Boolean = false,
    val hasSensorTemperature: Boolean = false,
    val hasSensorAlarm: Boolean = false,
    val hasSensorLight: Boolean = false,
    val motionSensitivityRange: DeviceCapabilities.RangeHolder? = null,
    val lowTemperatureRange: DeviceCapabilities.RangeHolder? = null,
    val highTemperatureRange: DeviceCapabilities.RangeHolder? = null,
    val brightThresholdRange: DeviceCapabilities.RangeHolder? = null,
    val darkThresholdRange: DeviceCapabilities.RangeHolder? = null
)
