/*
 * Resolves the selected EmergencyLocation by loading every emergency location and matching it
 * against the location id cached as the current selection.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository

class GetCurrentSelectedLocationInteractor(
    private val getEmergencyLocationsInteractor: GetEmergencyLocationsInteractor,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
) {
    suspend operator fun invoke(): EmergencyLocation {
        val locations = getEmergencyLocationsInteractor.invoke()
        val currentSelectedLocationId = currentSelectedLocationIdRepository.getCurrentSelectedLocationIdFromCache()
        // requireNotNull throws IllegalArgumentException when no location has the cached id, and
        // this includes the case where the list is empty.
        return requireNotNull(locations.firstOrNull { it.id == currentSelectedLocationId })
    }
}
