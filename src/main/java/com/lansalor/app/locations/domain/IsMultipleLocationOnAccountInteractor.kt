/*
 * More than one cached location counts as multiple, so zero or one gives false.
 */
package com.lansalor.app.locations.domain

import com.lansalor.locations.data.repo.UserLocationsRepository

class IsMultipleLocationOnAccountInteractor(private val repository: UserLocationsRepository) {

    operator fun invoke(): Boolean = repository.getCachedUserLocations().allLocations().size > 1
}
