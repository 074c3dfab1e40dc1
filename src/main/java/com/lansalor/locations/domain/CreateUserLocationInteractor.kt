/*
 * Creates a user location from a name, icon, property type and address, and returns the
 * UserLocation the repository produces.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.Address
import com.lansalor.locations.domain.model.UserLocation

class CreateUserLocationInteractor(
    private val userLocationsRepository: UserLocationsRepository,
    private val locationName: String,
    private val locationIcon: String,
    private val propertyType: String = "RESIDENTIAL",
    private val address: Address

) {
    /**
     * Data-store failures surface as UserLocationsDataStoreAccessException.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend operator fun invoke(): UserLocation {
        return userLocationsRepository.createUserLocation(locationName, locationIcon, propertyType, address)
    }
}
