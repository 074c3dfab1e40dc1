/*
 * Immutable snapshot of the ambient temperature sensor's settings: an on/off flag, low and high
 * thresholds as Temperature values, the unit used for display, and three separate notification
 * toggles.
 */
package com.lansalor.app.settings.sensor.temperature.domain.model

import com.lansalor.unit.Temperature
import com.lansalor.unit.TemperatureUnit

/**
 * As a data class, a changed setting comes from copy() and equality compares every field.
 */
data class AmbientTemperatureSensorSettings(val isSensorEnabled: Boolean,
                                            val lowTemperature: Temperature,
                                            val highTemperature: Temperature,
                                            val displayTemperatureUnit: TemperatureUnit,
                                            val isTemperatureChangeNotificationsEnabled: Boolean,
                                            val isLowTemperatureNotificationsEnabled: Boolean,
                                            val isHighTemperatureNotificationsEnabled: Boolean)
