/*
 * Stores an edited emergency contact by handing it and its id directly to the repository's update
 * call, with no validation or mapping.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.Contact

class SaveEmergencyContactInteractor(private val emergencyLocationsRepository: EmergencyLocationsRepository) {
    suspend operator fun invoke(contact: Contact, contactId: String) {
        emergencyLocationsRepository.updateEmergencyContact(contact, contactId)
    }
}
