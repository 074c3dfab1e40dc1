/*
 * Returns every emergency location the repository holds, suspending until the repository's getAll
 * call completes.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

class GetEmergencyLocationsInteractor(
    private val repository: EmergencyLocationsRepository
) {
    suspend operator fun invoke(): List<EmergencyLocation> = repository.getAll()
}
