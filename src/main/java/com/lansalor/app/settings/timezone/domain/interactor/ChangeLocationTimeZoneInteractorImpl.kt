/*
 * Changes a location's time zone by turning the chosen time zone into the locations domain model
 * and handing it to a single repository update. The update is keyed by the location's id, and
 * nulls are passed for every other field.
 */
package com.lansalor.app.settings.timezone.domain.interactor

import com.lansalor.app.settings.timezone.domain.model.ChangeLocationTimeZoneInput
import com.lansalor.devices.utils.NetgearTimeZone
import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.LocationTimeZone

internal class ChangeLocationTimeZoneInteractorImpl(
    private val userLocationsRepository: UserLocationsRepository
) : ChangeLocationTimeZoneInteractor {

    @Throws(UserLocationsDataStoreAccessException::class)
    override suspend fun execute(input: ChangeLocationTimeZoneInput) {
        // Only the time zone is updated; all other location fields are left unchanged
        userLocationsRepository.updateUserLocations(
            input.userLocation.locationId,
            null,
            null,
            null,
            null,
            null,
            input.timeZone.toLocationTimeZone(),
        )
    }

    /**
     * Copies only the id and location values, so nothing else on the source time zone reaches the
     * repository.
     */
    private fun NetgearTimeZone.toLocationTimeZone(): LocationTimeZone {
        return LocationTimeZone(
            id = id,
            location = location
        )
    }
}
