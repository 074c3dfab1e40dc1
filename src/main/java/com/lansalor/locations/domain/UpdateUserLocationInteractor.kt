/*
 * Forwards an edit of one location to the repository. The id is required, while name, icon,
 * property type, address, e911LocationId and time zone are nullable and passed unchanged in the
 * same order. How nulls are treated is up to the repository. Data-store access failures propagate
 * as the declared exception.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.Address
import com.lansalor.locations.domain.model.LocationTimeZone

class UpdateUserLocationInteractor constructor(
    private val userLocationsRepository: UserLocationsRepository,
    private val locationId: String,
    private val locationName: String?,
    private val locationIcon: String?,
    private val propertyType: String?,
    private val address: Address?,
    private val e911LocationId: String?,
    private val timeZone: LocationTimeZone?
) {

    @Throws(UserLocationsDataStoreAccessException::class)
    suspend operator fun invoke() =
        userLocationsRepository.updateUserLocations(
            locationId,
            locationName,
            locationIcon,
            propertyType,
            address,
            e911LocationId,
            timeZone
        )

}
