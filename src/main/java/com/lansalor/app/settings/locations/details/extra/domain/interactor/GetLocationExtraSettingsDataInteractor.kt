/*
 * Contract for loading a location's temperature settings by its identifier, suspending while it
 * runs. create() wires the implementation to the repository from provideUserLocationsRepository().
 * Each call builds a new interactor.
 */
package com.lansalor.app.settings.locations.details.extra.domain.interactor

import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.locations.details.extra.domain.interactor.impl.GetLocationExtraSettingsDataInteractorImpl
import com.lansalor.app.settings.locations.details.extra.domain.model.LocationExtraSettingsData
import com.lansalor.common.domain.gis.model.LocationIdentifier

interface GetLocationExtraSettingsDataInteractor {
    suspend fun execute(locationId: LocationIdentifier): LocationExtraSettingsData

    companion object {
        fun create(): GetLocationExtraSettingsDataInteractor {
            return GetLocationExtraSettingsDataInteractorImpl(
                userLocationsRepository = provideUserLocationsRepository()
            )
        }
    }
}
