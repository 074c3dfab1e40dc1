/*
 * Reports whether the given user owns the location and its setup is still onboarding, based on the
 * first value the repository's flow emits.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.Status
import kotlinx.coroutines.flow.firstOrNull

class IsLocationSetupNotFinishedInteractor(
    private val repository: EmergencyLocationsRepository
) {
    suspend fun invoke(userId: String, locationId: String): Boolean {
        // A missing location gives false.
        return repository.get(locationId).firstOrNull()
            ?.let { it.ownerId == userId && it.status == Status.ONBOARDING }
            ?: false
    }
}
