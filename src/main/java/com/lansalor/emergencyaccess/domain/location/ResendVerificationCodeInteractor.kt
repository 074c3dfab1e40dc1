/*
 * Asks the repository to resend a verification code for a contact of a location, passing both ids
 * straight through with no checks.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import javax.inject.Inject

class ResendVerificationCodeInteractor @Inject constructor(
    private val emergencyLocationsRepository: EmergencyLocationsRepository
) {

    suspend operator fun invoke(contactId: String, locationId: String) {
        emergencyLocationsRepository.resendVerificationCode(contactId, locationId)
    }
}
