/*
 * Deletes a whole user location, identified by locationId, through the repository.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.repo.UserLocationsRepository

class DeleteUserLocationInteractor(
    private val userLocationsRepository: UserLocationsRepository,
    private val locationId: String,

    ) {
    /**
     * Returns the repository's Unit; any UserLocationsDataStoreAccessException reaches the caller.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend operator fun invoke() {
        return userLocationsRepository.deleteUserLocation(locationId)
    }
}
