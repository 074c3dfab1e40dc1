/*
 * Suspending check for a location owned by the given user that is still ONBOARDING.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.Status

class HasOwnedNotFinishedLocationsInteractor(
    private val repository: EmergencyLocationsRepository
) {
    /**
     * ownerId is compared to userId with ==, so a null userId matches only locations whose ownerId
     * is also null.
     */
    suspend operator fun invoke(userId: String?): Boolean = repository.getAll().any {
        it.ownerId == userId && it.status == Status.ONBOARDING
    }
}
