/*
 * Sets the order of devices within one group of a location, passing the devicesOrder map straight
 * to the repository.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.repo.UserLocationsRepository

class ChangeDeviceOrderInteractor(
    private val userLocationsRepository: UserLocationsRepository,
    private val locationId: String,
    private val groupId: String,
    private val devicesOrder: Map<String, Int>
) {
    /**
     * Returning the repository call compiles only because changeDevicesOrder yields Unit, as
     * invoke does; failures propagate as UserLocationsDataStoreAccessException.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend operator fun invoke() {
        return userLocationsRepository.changeDevicesOrder(locationId, groupId, devicesOrder)
    }
}
