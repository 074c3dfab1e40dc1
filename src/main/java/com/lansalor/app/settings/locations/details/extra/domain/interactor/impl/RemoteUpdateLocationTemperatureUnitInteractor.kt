/*
 * Sends a location's new temperature unit to the repository and maps the outcome to a result
 * value. Anything thrown by the update is caught, logged as a warning with its throwable, and
 * turned into Failed. A normal return becomes Success, whatever the repository returned, so the
 * caller only learns whether the call threw.
 */
package com.lansalor.app.settings.locations.details.extra.domain.interactor.impl

import com.lansalor.app.settings.locations.details.extra.domain.interactor.UpdateLocationTemperatureUnitInteractor
import com.lansalor.app.settings.locations.details.extra.domain.model.UpdateLocationTemperatureUnitInput
import com.lansalor.app.settings.locations.details.extra.domain.model.UpdateLocationTemperatureUnitResult
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.logger.ArloLog

internal class RemoteUpdateLocationTemperatureUnitInteractor(
    private val userLocationsRepository: UserLocationsRepository
) : UpdateLocationTemperatureUnitInteractor {
    override suspend fun execute(input: UpdateLocationTemperatureUnitInput): UpdateLocationTemperatureUnitResult {
        // runCatching wraps the suspending repository call, so repository failures come back as
        // Failed instead of propagating out of execute.
        return runCatching {
            // The repository receives the raw ids unwrapped from the input's user and location
            // wrappers.
            userLocationsRepository.updateUserLocationTemperatureUnitAndTheme(
                userId = input.userId.id,
                locationId = input.locationId.id,
                temperatureUnit = input.temperatureUnit
            )
        }.fold(onSuccess = {
            UpdateLocationTemperatureUnitResult.Success
        }, onFailure = {
            ArloLog.w(
                this.getTAG(),
                "Error when update location TemperatureUnit through backend",
                it
            )
            UpdateLocationTemperatureUnitResult.Failed
        })
    }
}
