/*
 * Implements contact deletion by unwrapping both identifier types and passing their raw values to
 * the emergency locations repository.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.Contact
import javax.inject.Inject

class DeleteEmergencyContactInteractorImpl @Inject constructor(
    private val emergencyLocationsRepository: EmergencyLocationsRepository
) : DeleteEmergencyContactInteractor {

    override suspend fun execute(locationId: LocationIdentifier, contactId: Contact.Identifier) {
        // The location id goes first and the contact id second, matching the repository's
        // parameter order.
        emergencyLocationsRepository.deleteEmergencyContact(locationId.id, contactId.id)
    }
}
