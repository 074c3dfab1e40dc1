/*
 * Wraps one temperature unit; UserLocation holds it as optional app settings.
 */
package com.lansalor.locations.domain.model

import com.lansalor.unit.TemperatureUnit

data class AppSettings(val temperature : TemperatureUnit)
