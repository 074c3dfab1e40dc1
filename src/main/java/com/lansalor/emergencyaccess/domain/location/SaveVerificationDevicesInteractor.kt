/*
 * Replaces the verification devices of one stored emergency location by reading its current value
 * from the repository and writing back a copy that carries the new list.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.VerificationDevice
import kotlinx.coroutines.flow.firstOrNull

class SaveVerificationDevicesInteractor(
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
) {

    suspend operator fun invoke(locationId: String, verificationDevices: List<VerificationDevice>) {
        // Only the first emission is read, and when no location arrives the call returns without
        // saving anything.
        emergencyLocationsRepository.get(locationId).firstOrNull()?.let { location ->
            emergencyLocationsRepository.updateLocation(
                location.copy(
                    verificationDevices = verificationDevices,
                )
            )
        }
    }
}
