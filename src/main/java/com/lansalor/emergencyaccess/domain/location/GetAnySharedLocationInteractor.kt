/*
 * Finds one location the user does not own, either as a suspend call or by blocking the caller.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import kotlinx.coroutines.runBlocking

class GetAnySharedLocationInteractor(private val locationsRepository: EmergencyLocationsRepository) {

    /**
     * Returns the first not-owned location in repository order, or null when the list is empty or
     * every location is owned.
     */
    suspend operator fun invoke() = locationsRepository.getAll().firstOrNull { !it.isOwned }

    fun executeBlocking(): EmergencyLocation? = runBlocking {
        return@runBlocking invoke()
    }
}
