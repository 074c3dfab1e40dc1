/*
 * Synchronously finds the cached location whose groups list the device among their device order
 * keys; unlike the flow variant, gateway device lists are not checked, and no match gives null.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocation

class GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(
    private val userLocationsRepository: UserLocationsRepository
) {
    operator fun invoke(deviceUniqueId: String): UserLocation? = userLocationsRepository
        .getCachedUserLocations()
        .allLocations()
        .firstOrNull { location ->
            location.locationGroups.any { it.deviceOrder.keys.contains(deviceUniqueId) }
        }
}
