/*
 * Reports whether a location is active, reading only the first value the repository's flow emits
 * for that id.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.Status
import kotlinx.coroutines.flow.firstOrNull

class IsLocationActiveInteractor(
    private val repository: EmergencyLocationsRepository
) {
    suspend fun invoke(locationId: String): Boolean {
        // A flow that completes without emitting yields false.
        return repository.get(locationId).firstOrNull()
            ?.let { it.status == Status.ACTIVE }
            ?: false
    }
}
