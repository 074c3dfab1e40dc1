/*
 * Tells whether any stored location has ACTIVE status. An empty repository gives false.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.Status

class HasActiveLocationsInteractor(
    private val repository: EmergencyLocationsRepository
) {
    suspend operator fun invoke(): Boolean = repository.getAll().any {
        it.status == Status.ACTIVE
    }
}
