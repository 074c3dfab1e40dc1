/*
 * Changes the address of one stored emergency location by copying its first emitted value with the
 * new address and passing that copy to the repository.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.Address
import kotlinx.coroutines.flow.firstOrNull

class UpdateEmergencyLocationAddressInteractor(
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
) {

    suspend operator fun invoke(locationId: String, address: Address) {
        // A missing location is skipped without error.
        emergencyLocationsRepository.get(locationId).firstOrNull()?.let {
            emergencyLocationsRepository.updateLocation(
                it.copy(
                    address = address,
                )
            )
        }
    }

}
