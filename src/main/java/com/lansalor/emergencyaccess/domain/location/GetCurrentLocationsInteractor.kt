/*
 * Lists every stored location whose status is not INACTIVE, as a suspend call or a thread-blocking
 * wrapper.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.emergencyaccess.domain.location.model.Status
import kotlinx.coroutines.runBlocking

class GetCurrentLocationsInteractor(private val repository: EmergencyLocationsRepository) {

    /**
     * Repository order is kept, and the result is an empty list when there are no locations or all
     * of them are inactive.
     */
    suspend operator fun invoke() = repository.getAll().filter { it.status != Status.INACTIVE }

    fun executeBlocking(): List<EmergencyLocation> = runBlocking {
        return@runBlocking invoke()
    }
}
