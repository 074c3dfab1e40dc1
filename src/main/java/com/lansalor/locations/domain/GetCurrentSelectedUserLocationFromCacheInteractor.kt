/*
 * Finds the currently selected location synchronously from cached data, by matching the cached
 * selected id against every owned and shared location in the cached list.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocation

class GetCurrentSelectedUserLocationFromCacheInteractor(
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    private val userLocationsRepository: UserLocationsRepository,
) {
    operator fun invoke(): UserLocation? {
        // The id comes from a separate interactor built on each call around the same repository.
        val currentSelectedLocationId =
            GetCurrentSelectedLocationIdFromCacheInteractor(
                currentSelectedLocationIdRepository
            ).invoke()
        val userLocations = userLocationsRepository.getCachedUserLocations()
        val allLocations = userLocations.ownedLocations + userLocations.sharedLocations
        // Owned locations come first in the list, so an id present in both lists resolves to the
        // owned entry; no match gives null.
        return allLocations.firstOrNull { it.locationId == currentSelectedLocationId }
    }
}
