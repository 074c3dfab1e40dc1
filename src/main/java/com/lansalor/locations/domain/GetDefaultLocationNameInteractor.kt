/*
 * Returns the same constant name string on every call, whatever data is stored.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.repo.UserLocationsRepository

class GetDefaultLocationNameInteractor(private val userLocationsRepository: UserLocationsRepository) {
    operator fun invoke() = "Location Name"
}
