/*
 * Converts temperature units to and from their stored text form, using the same two constants in
 * both directions so a value round-trips.
 */
package com.lansalor.locations.data.converter

import com.lansalor.unit.TemperatureUnit

internal fun TemperatureUnit.toSerializedRemoteValue(): String = when (this) {
    TemperatureUnit.CELSIUS -> SERIALIZED_CELSIUS
    TemperatureUnit.FAHRENHEIT -> SERIALIZED_FAHRENHEIT
}

/**
 * Matching is exact and case-sensitive; any other text yields null.
 */
fun parseSerializedTemperatureUnitValue(value: String): TemperatureUnit? = when {
    value == SERIALIZED_CELSIUS -> TemperatureUnit.CELSIUS
    value == SERIALIZED_FAHRENHEIT -> TemperatureUnit.FAHRENHEIT
    else -> null
}

private const val SERIALIZED_CELSIUS = "Celsius"
private const val SERIALIZED_FAHRENHEIT = "Fahrenheit"
