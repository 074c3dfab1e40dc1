/*
 * Synchronously reports whether a location that is not owned is still ONBOARDING, blocking on
 * getAll through runBlocking.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.Status
import kotlinx.coroutines.runBlocking

class HasSharedNotFinishedLocationsFromCacheInteractor(
    private val repository: EmergencyLocationsRepository
) {
    operator fun invoke(): Boolean = runBlocking {
        repository.getAll().any {
            // The negated isOwned selects the opposite set from the owned ONBOARDING check.
            !it.isOwned && it.status == Status.ONBOARDING
        }
    }
}
