/*
 * Reads the repository's cached user locations and finds the one with the given identifier. It
 * reports that location's temperature unit together with a fixed set of choices. The result feeds
 * the view data converter, which renders one row per choice.
 */
package com.lansalor.app.settings.locations.details.extra.domain.interactor.impl

import com.lansalor.app.settings.locations.details.extra.domain.interactor.GetLocationExtraSettingsDataInteractor
import com.lansalor.app.settings.locations.details.extra.domain.model.LocationExtraSettingsData
import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.unit.TemperatureUnit

class GetLocationExtraSettingsDataInteractorImpl(
    private val userLocationsRepository: UserLocationsRepository
) : GetLocationExtraSettingsDataInteractor {

    override suspend fun execute(locationId: LocationIdentifier): LocationExtraSettingsData {
        val allLocations = userLocationsRepository.getCachedUserLocations().allLocations()
        val userLocation = allLocations.firstOrNull { it.locationIdentifier == locationId }
        // Falls back to CELSIUS when no location matches, or when the match has no appSettings or
        // no temperature.
        val userTemperatureUnit = userLocation?.appSettings?.temperature ?: TemperatureUnit.CELSIUS

        return LocationExtraSettingsData(
            temperatures = LocationExtraSettingsData.Temperatures(
                selectedUnit = userTemperatureUnit,
                availableUnits = linkedSetOf(
                    TemperatureUnit.FAHRENHEIT, TemperatureUnit.CELSIUS
                )
            )
        )
    }
}
