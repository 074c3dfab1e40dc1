/*
 * Reports whether any location in the repository's full list is owned by another user and still
 * onboarding.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.Status

class HasSharedNotFinishedLocationsInteractor(
    private val repository: EmergencyLocationsRepository
) {
    suspend fun invoke(userId: String): Boolean {
        return repository.getAll()
            .any {
                // An empty list yields false.
                it.ownerId != userId && it.status == Status.ONBOARDING
            }
    }
}
