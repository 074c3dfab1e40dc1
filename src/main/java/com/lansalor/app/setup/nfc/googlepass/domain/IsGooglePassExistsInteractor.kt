/*
 * Reports whether the current user's pass exists; a missing object yields false, and a found one
 * counts only when hasUsers returns true.
 */
package com.lansalor.app.setup.nfc.googlepass.domain

import com.lansalor.app.setup.nfc.googlepass.GooglePassRepository
import com.lansalor.app.setup.nfc.hasUsers

internal class IsGooglePassExistsInteractor(private val googlePassRepository: GooglePassRepository) {

    suspend operator fun invoke(): Boolean {
        val objectId = GetGoogleObjectIdInteractor().invoke()
        val existingObject = googlePassRepository.getPassObject(objectId)
        return existingObject?.hasUsers() == true
    }
}
