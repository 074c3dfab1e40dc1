package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import javax.inject.Inject

class DeleteEmergencyContactInteractorImpl @Inject constructor(
    private val emergencyLocationsRepository: EmergencyLocationsRepository
) : DeleteEmergencyContactInteractor {

    /**
     * Both ids go to the repository unchanged and unchecked; any failure comes from there.
     */
    override suspend fun execute(locationId: String, contactId: String) {
        emergencyLocationsRepository.deleteEmergencyContact(locationId, contactId)
    }
}
