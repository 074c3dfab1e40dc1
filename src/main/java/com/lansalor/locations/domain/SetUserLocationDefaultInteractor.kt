/*
 * Marks one location as the user's default through the repository. @Throws declares the data-store
 * access exception so Java callers must handle it.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.repo.UserLocationsRepository

class SetUserLocationDefaultInteractor constructor(
    private val userLocationsRepository: UserLocationsRepository,
    private val locationId: String
) {

    @Throws(UserLocationsDataStoreAccessException::class)
    suspend operator fun invoke() =
        userLocationsRepository.setUserDefaultLocation(locationId)

}
