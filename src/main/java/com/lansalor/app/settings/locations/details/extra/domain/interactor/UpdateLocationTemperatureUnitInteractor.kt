/*
 * Contract for saving a location's temperature unit, with the outcome reported as a Success or
 * Failed value rather than as an exception. create() returns the remote implementation, backed by
 * the repository from provideUserLocationsRepository(), and builds a new one on each call.
 */
package com.lansalor.app.settings.locations.details.extra.domain.interactor

import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.locations.details.extra.domain.interactor.impl.RemoteUpdateLocationTemperatureUnitInteractor
import com.lansalor.app.settings.locations.details.extra.domain.model.UpdateLocationTemperatureUnitInput
import com.lansalor.app.settings.locations.details.extra.domain.model.UpdateLocationTemperatureUnitResult

interface UpdateLocationTemperatureUnitInteractor {
    suspend fun execute(input: UpdateLocationTemperatureUnitInput): UpdateLocationTemperatureUnitResult

    companion object {
        fun create(): UpdateLocationTemperatureUnitInteractor {
            return RemoteUpdateLocationTemperatureUnitInteractor(
                userLocationsRepository = provideUserLocationsRepository()
            )
        }
    }
}
