/*
 * Looks up a cached user location by its LocationIdentifier, reading only the repository's cached
 * locations in a plain, non-suspending call.
 */
package com.lansalor.locations.domain

import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocation
import javax.inject.Inject

@Suppress("ConstructorParameterNaming")
class GetCachedLocationByLocationIdentifierInteractor @Inject constructor(
    private val userLocationsRepository: UserLocationsRepository
) {
    /**
     * Scans allLocations() in order and returns the first location whose locationIdentifier equals
     * id. Later duplicates are ignored, and no match or an empty cache gives null.
     */
    operator fun invoke(id: LocationIdentifier): UserLocation? {
        return userLocationsRepository
            .getCachedUserLocations()
            .allLocations()
            .firstOrNull { it.locationIdentifier == id }
    }
}
