/*
 * Synchronously scans the cached locations for the first one whose id equals the argument,
 * returning null when nothing matches or the cache holds none.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocation

class GetUserLocationByIdFromCacheInteractor(
    private val userLocationsRepository: UserLocationsRepository
) {
    operator fun invoke(locationId: String): UserLocation? = userLocationsRepository
        .getCachedUserLocations()
        .allLocations()
        .firstOrNull { it.locationId == locationId }
}
