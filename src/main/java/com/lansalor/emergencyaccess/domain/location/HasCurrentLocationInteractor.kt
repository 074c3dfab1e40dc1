/*
 * Reads the first value the repository emits for the id and treats any status except INACTIVE as
 * current.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.Status
import kotlinx.coroutines.flow.firstOrNull

class HasCurrentLocationInteractor(
    private val repository: EmergencyLocationsRepository,
) {
    /**
     * A flow that ends without a value, or that emits null, gives false.
     */
    suspend operator fun invoke(locationId: String?): Boolean = repository[locationId].firstOrNull()?.let {
        it.status != Status.INACTIVE
    } ?: false
}
