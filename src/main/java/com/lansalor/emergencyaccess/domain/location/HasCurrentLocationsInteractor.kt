/*
 * Reports whether the repository holds any location whose status is anything other than INACTIVE;
 * an empty repository gives false.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.Status

class HasCurrentLocationsInteractor(private val repository: EmergencyLocationsRepository) {
    suspend operator fun invoke() = repository.getAll().any { it.status != Status.INACTIVE }
}
