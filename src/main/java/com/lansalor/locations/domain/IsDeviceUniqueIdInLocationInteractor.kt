/*
 * Checks whether a device unique id belongs to a location, collecting ids from each group's
 * device-order keys and the gateway devices of the cached location. A null location id, or one not
 * found in the cache, counts as a match.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocation

class IsDeviceUniqueIdInLocationInteractor constructor(
    private val uniqueId: String?,
    private val locationId: String?,
    private val userLocationsRepository: UserLocationsRepository
) {

    operator fun invoke(): Boolean {
        return filterDevicesForLocation(uniqueId, locationId, userLocationsRepository)
    }

    private fun filterDevicesForLocation(
        deviceId: String?,
        locationId: String?,
        userLocationsRepository: UserLocationsRepository
    ): Boolean {
        if (locationId == null) return true

        // A location missing from the cache is treated as a match rather than as a failure.
        val userLocation = GetUserLocationByIdFromCacheInteractor(userLocationsRepository).invoke(locationId) ?: return true

        val allLocationDevicesUniqueId = getAllLocationDevicesUniqueId(userLocation)

        // A null deviceId never matches, since the list holds only non-null strings.
        return allLocationDevicesUniqueId.contains(deviceId)
    }

    private fun getAllLocationDevicesUniqueId(userLocation: UserLocation) =
        mutableListOf<String>().apply {
            userLocation.locationGroups.forEach {
                addAll(it.deviceOrder.keys)
            }
            addAll(userLocation.gatewayDevices)
        }

}
