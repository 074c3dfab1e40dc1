/*
 * The inverse ownership check: true only when the location's first emitted value is onboarding and
 * is owned by someone other than the given user.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.Status
import kotlinx.coroutines.flow.firstOrNull

class IsSharedLocationSetupNotFinishedInteractor(
    private val repository: EmergencyLocationsRepository
) {
    suspend fun invoke(userId: String, locationId: String): Boolean {
        // No emission gives false.
        return repository.get(locationId).firstOrNull()
            ?.let { it.ownerId != userId && it.status == Status.ONBOARDING }
            ?: false
    }
}
