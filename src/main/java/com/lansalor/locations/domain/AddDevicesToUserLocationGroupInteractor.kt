/*
 * Adds devices, given by unique id, to one group of a user location. It hands the fixed
 * constructor arguments to the repository in one suspending call.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.repo.UserLocationsRepository

class AddDevicesToUserLocationGroupInteractor(
    private val userLocationsRepository: UserLocationsRepository,
    private val locationId: String,
    private val groupId: String,
    private val uniqueIds: List<String>
) {
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend operator fun invoke(): Map<String, Int> {
        return userLocationsRepository.addDevicesToUserLocationGroup(
            locationId, groupId, uniqueIds
        )
    }
}
