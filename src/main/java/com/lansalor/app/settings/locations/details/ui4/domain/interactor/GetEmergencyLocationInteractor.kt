/*
 * Declares a contract for fetching the emergency locations tied to a location identifier. The
 * companion factory wires the implementation to the emergency-locations repository.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor

import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl.GetEmergencyLocationInteractorImpl
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

interface GetEmergencyLocationInteractor {
    suspend fun execute(locationIdentifier: String): EmergencyLocationResult

    /**
     * Success is the only subclass, so a `when` over this result needs no other branch.
     */
    sealed class EmergencyLocationResult {
        data class Success(val emergencyLocations: List<EmergencyLocation>) : EmergencyLocationResult()
    }

    companion object {
        fun create(): GetEmergencyLocationInteractor = GetEmergencyLocationInteractorImpl(
            provideEmergencyLocationsRepository(),
        )
    }
}
