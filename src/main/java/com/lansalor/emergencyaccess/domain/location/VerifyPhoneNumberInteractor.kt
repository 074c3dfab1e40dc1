/*
 * Forwards a verification number for one contact at one location to the repository, which does the
 * verifying; this class adds no checks of its own.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import javax.inject.Inject

class VerifyPhoneNumberInteractor @Inject constructor(
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
) {

    suspend operator fun invoke(contactId: String, locationId: String, verificationNumber: String) {
        emergencyLocationsRepository.verifyPhoneNumber(contactId, locationId, verificationNumber)
    }
}
