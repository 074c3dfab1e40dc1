/*
 * Finds the first cached location, owned or shared, where the device is listed in any location
 * group's device order or among the location's gateway devices, and returns null when none
 * matches.
 */
package com.lansalor.app.settings.locations.connectedto

import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocation

class GetLocationByDeviceUniqueIdInteractor(
    private val deviceUniqueId: String,
    private val repository: UserLocationsRepository
) {
    operator fun invoke(): UserLocation? {
        val userLocations = repository.getCachedUserLocations()

        // Owned locations come first, so if a device appears in both lists, the owned match wins.
        val allLocations = userLocations.ownedLocations + userLocations.sharedLocations

        return allLocations.find { userLocation ->
            val deviceInDeviceOrder = userLocation.locationGroups
                .any { locationGroup ->
                    locationGroup.deviceOrder.containsKey(deviceUniqueId)
                }
            val deviceInUnassignedDevices = userLocation.gatewayDevices
                .contains(deviceUniqueId)

            deviceInDeviceOrder || deviceInUnassignedDevices
        }
    }
}
