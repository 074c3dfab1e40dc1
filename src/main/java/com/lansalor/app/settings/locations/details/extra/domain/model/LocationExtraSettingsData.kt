/*
 * Holds a location's extra settings: the temperature unit now selected and the set of units it may
 * choose from.
 */
package com.lansalor.app.settings.locations.details.extra.domain.model

import com.lansalor.unit.TemperatureUnit

data class LocationExtraSettingsData(
    val temperatures: Temperatures
) {
    data class Temperatures(
        val selectedUnit: TemperatureUnit,
        val availableUnits: Set<TemperatureUnit>
    )
}
