/*
 * Returns the cached user locations snapshot directly, rather than the change stream the
 * repository also offers through getUserLocations.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocations

class GetUserLocationsFromCacheInteractor(
    private val userLocationsRepository: UserLocationsRepository
) {
    operator fun invoke(): UserLocations = userLocationsRepository.getCachedUserLocations()
}
