/*
 * Replaces a location's property info by reading the current location once, copying it with the
 * new property info and writing the copy back through the repository.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.PropertyInfo
import kotlinx.coroutines.flow.firstOrNull

class SavePropertyInfoInteractor(
    private val propertyInfo: PropertyInfo,
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val locationId: String
) {

    suspend operator fun invoke() {
        // If the flow emits no location, nothing is written.
        emergencyLocationsRepository.get(locationId).firstOrNull()?.let { oldLocation ->
            val updatedLocationInfo = oldLocation.copy(propertyInfo = propertyInfo)
            emergencyLocationsRepository.updateLocation(updatedLocationInfo)
        }
    }
}
