/*
 * Carries the user, the location and the temperature unit to apply when a location's temperature
 * unit is changed.
 */
package com.lansalor.app.settings.locations.details.extra.domain.model

import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.common.domain.user.model.UserIdentifier
import com.lansalor.unit.TemperatureUnit

data class UpdateLocationTemperatureUnitInput(
    val userId: UserIdentifier,
    val locationId: LocationIdentifier,
    val temperatureUnit: TemperatureUnit
)
