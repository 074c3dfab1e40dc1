/*
 * Reports the outcome of a temperature unit update as one of two singleton results.
 */
package com.lansalor.app.settings.locations.details.extra.domain.model

sealed class UpdateLocationTemperatureUnitResult {
    object Success : UpdateLocationTemperatureUnitResult()
    object Failed : UpdateLocationTemperatureUnitResult()
}
