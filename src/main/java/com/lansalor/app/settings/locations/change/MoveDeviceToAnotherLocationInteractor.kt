/*
 * Wraps one repository call that moves a device between locations. The device id and both location
 * ids are fixed at construction, so callers only invoke it.
 */
package com.lansalor.app.settings.locations.change

import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.Destination

class MoveDeviceToAnotherLocationInteractor(
    private val deviceUniqueId: String,
    private val fromLocationId: String,
    private val toLocationId: String,
    private val repository: UserLocationsRepository,
) {
    /**
     * Suspends until the repository answers; a failure to reach the data store surfaces as
     * UserLocationsDataStoreAccessException.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend operator fun invoke(): Destination =
        repository.moveDeviceToAnotherLocation(deviceUniqueId, fromLocationId, toLocationId)
}
