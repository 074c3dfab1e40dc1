/*
 * Reorders the groups of one location by forwarding the groupsOrder map to the repository in a
 * single suspending call.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.repo.UserLocationsRepository

class ChangeUserLocationGroupOrderInteractor(
    private val userLocationsRepository: UserLocationsRepository,
    private val locationId: String,
    private val groupsOrder: Map<String, Int>
) {
    /**
     * Nothing is validated here, so an empty map is handed to the repository as is.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend operator fun invoke() {
        return userLocationsRepository.changeUserLocationGroupOrder(locationId, groupsOrder)
    }
}
