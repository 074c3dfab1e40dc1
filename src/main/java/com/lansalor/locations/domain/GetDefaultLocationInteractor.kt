/*
 * Reads the default location straight from the repository, letting
 * UserLocationsDataStoreAccessException reach the caller, and @Throws declares it for Java
 * callers.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.repo.UserLocationsRepository

class GetDefaultLocationInteractor(private val userLocationsRepository: UserLocationsRepository) {
    @Throws(UserLocationsDataStoreAccessException::class)
    operator fun invoke() = userLocationsRepository.getDefaultLocation()
}
