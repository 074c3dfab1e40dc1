/*
 * Hands a complete emergency location straight to the repository for update, with no lookup or
 * merge against the stored copy.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import javax.inject.Inject

class UpdateEmergencyLocationInteractor @Inject constructor(
    private val repository: EmergencyLocationsRepository,
) {

    suspend operator fun invoke(location: EmergencyLocation) {
        repository
            .updateLocation(location)
    }
}
