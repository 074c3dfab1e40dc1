/*
 * Deletes one group of a user location by passing both ids to the repository.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.repo.UserLocationsRepository

class DeleteUserLocationGroupInteractor(
    private val userLocationsRepository: UserLocationsRepository,
    private val locationId: String,
    private val groupId: String
) {
    /**
     * Arguments are fixed at construction, so invoke takes none; deleting another group needs a
     * new instance.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend operator fun invoke() {
        return userLocationsRepository.deleteUserLocationGroup(locationId, groupId)
    }
}
