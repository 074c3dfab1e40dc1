/*
 * Looks up the emergency location for one location id and always returns a success result holding
 * a list of at most one entry.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl

import com.lansalor.app.settings.locations.details.ui4.domain.interactor.GetEmergencyLocationInteractor
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.GetEmergencyLocationInteractor.EmergencyLocationResult
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import kotlinx.coroutines.flow.firstOrNull

class GetEmergencyLocationInteractorImpl(
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
) : GetEmergencyLocationInteractor {

    override suspend fun execute(locationIdentifier: String): EmergencyLocationResult {
        // Only the first value the repository flow emits is used; if that value is null or none is
        // emitted, the list is empty rather than a failure.
        val emergencyLocations = emergencyLocationsRepository.get(
            locationId = locationIdentifier,
        ).firstOrNull()
            ?.let { listOf(it) }
            ?: emptyList()

        return EmergencyLocationResult.Success(emergencyLocations)
    }
}
