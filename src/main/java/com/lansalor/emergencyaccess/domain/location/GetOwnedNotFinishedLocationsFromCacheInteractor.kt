/*
 * Collects the owned locations that are still onboarding. It blocks the calling thread while the
 * repository loads.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.emergencyaccess.domain.location.model.Status
import kotlinx.coroutines.runBlocking

class GetOwnedNotFinishedLocationsFromCacheInteractor(
    private val repository: EmergencyLocationsRepository
) {
    operator fun invoke(): List<EmergencyLocation> =
        runBlocking {
            repository.getAll()
        }.filter {
            // Only the ONBOARDING status counts as not finished.
            it.isOwned && it.status == Status.ONBOARDING
        }
}
