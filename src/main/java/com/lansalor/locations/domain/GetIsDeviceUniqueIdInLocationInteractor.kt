/*
 * Injectable wrapper that builds an IsDeviceUniqueIdInLocationInteractor on each call with the
 * given ids, passing nulls through unchanged, and returns its Boolean result.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.repo.UserLocationsRepository
import javax.inject.Inject

class GetIsDeviceUniqueIdInLocationInteractor @Inject constructor(
    private val userLocationsRepository: UserLocationsRepository
) {
    operator fun invoke(uniqueId: String?, locationId: String?): Boolean =
        IsDeviceUniqueIdInLocationInteractor(uniqueId, locationId, userLocationsRepository).invoke()
}
