/*
 * Creates a named group in a location and returns the group that the repository reports back.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocationGroup

class CreateUserLocationGroupInteractor(
    private val userLocationsRepository: UserLocationsRepository,
    private val locationId: String,
    private val groupName: String
) {
    /**
     * The repository receives groupName before locationId, which is the reverse of the constructor
     * order.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend operator fun invoke(): UserLocationGroup {
        return userLocationsRepository.createUserLocationGroup(groupName, locationId)
    }
}
