/*
 * Reports whether the cached user locations contain at least one location, counting owned and
 * shared lists together; both lists empty yields false.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.repo.UserLocationsRepository

class IsAnyUserLocationExistsInteractor constructor(private val repository: UserLocationsRepository) {

    operator fun invoke(): Boolean {
        val userLocations = repository.getCachedUserLocations()
        val allUserLocations = userLocations.ownedLocations + userLocations.sharedLocations
        return allUserLocations.isNotEmpty()
    }
}
