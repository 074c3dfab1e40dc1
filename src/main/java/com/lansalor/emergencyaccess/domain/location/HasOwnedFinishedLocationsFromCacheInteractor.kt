/*
 * Synchronously checks the repository for an owned location with ACTIVE status, giving false when
 * the repository is empty or none match.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.Status
import kotlinx.coroutines.runBlocking

class HasOwnedFinishedLocationsFromCacheInteractor(
    private val repository: EmergencyLocationsRepository
) {
    /**
     * runBlocking blocks the calling thread until the suspending getAll returns.
     */
    operator fun invoke(): Boolean = runBlocking {
        repository.getAll().any {
            it.isOwned && it.status == Status.ACTIVE
        }
    }
}
