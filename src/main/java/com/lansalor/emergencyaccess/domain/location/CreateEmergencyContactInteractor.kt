/*
 * Adds a contact by handing it straight to the repository's addEmergencyContact, with no checks or
 * transformation in between.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.Contact

class CreateEmergencyContactInteractor(
    private val emergencyLocationsRepository: EmergencyLocationsRepository
) {
    suspend operator fun invoke(contact: Contact) {
        emergencyLocationsRepository.addEmergencyContact(contact)
    }
}
