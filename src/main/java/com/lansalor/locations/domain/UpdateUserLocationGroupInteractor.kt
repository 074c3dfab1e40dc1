/*
 * Sends a group name for one group within a location to the repository, passing name, location id
 * and group id in that order. Data-store access failures propagate as the declared exception.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.repo.UserLocationsRepository

class UpdateUserLocationGroupInteractor constructor(
    private val userLocationsRepository: UserLocationsRepository,
    private val groupName: String,
    private val locationId: String,
    private val groupId: String
) {

    @Throws(UserLocationsDataStoreAccessException::class)
    suspend operator fun invoke() =
        userLocationsRepository.updateUserLocationGroup(groupName, locationId, groupId)

}
