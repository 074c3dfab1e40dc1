/*
 * Watches the user's locations and emits the location that holds a given device, matching either
 * its gateway device list or a device order key in any of its groups.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest

class GetDeviceLocationByDeviceUniqueId(
    private val deviceUniqueId: String,
    private val userLocationsRepository: UserLocationsRepository
) {

    /**
     * transformLatest cancels work on an older list when a newer one arrives; the order from
     * allLocations decides which location wins if several match.
     */
    operator fun invoke(): Flow<UserLocation> = GetUserLocationsInteractor(userLocationsRepository)()
        .transformLatest {userLocations ->
            val deviceLocation = userLocations
                .allLocations()
                .firstOrNull { location ->
                    location.gatewayDevices.contains(deviceUniqueId) ||
                            location.locationGroups.any { it.deviceOrder.keys.contains(deviceUniqueId) }
                }
            // When no location holds the device, nothing is emitted for that list, so collectors
            // keep waiting instead of receiving null.
            if (deviceLocation != null) {
                emit(deviceLocation)
            }
        }
}
