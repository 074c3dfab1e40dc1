/*
 * Injectable wrapper that builds an IsDeviceUniqueIdInLocationInteractor on each call, using the
 * given ids and the injected repository, and returns its answer.
 */
package com.lansalor.app.locations.domain

import com.lansalor.locations.data.repo.UserLocationsRepository
import javax.inject.Inject

class GetIsDeviceUniqueIdInLocationInteractor @Inject constructor(
    private val userLocationsRepository: UserLocationsRepository
) {
    fun invoke(uniqueId: String?, locationId: String?) : Boolean {
        return IsDeviceUniqueIdInLocationInteractor(uniqueId, locationId, userLocationsRepository).invoke()
    }
}
