/*
 * Updates one stored pass: the object ID and new pass object are fixed at construction, and each
 * invoke sends them to the repository's updatePass.
 */
package com.lansalor.app.setup.nfc.googlepass.domain

import com.lansalor.app.setup.nfc.googlepass.GooglePassRepository
import com.google.api.services.walletobjects.model.GenericObject

class UpdatePassToGoogleInteractor(
    private val googlePassRepository: GooglePassRepository,
    private val passObject: GenericObject,
    private val objectId: String
) {
    suspend operator fun invoke(): GenericObject {
        return googlePassRepository.updatePass(objectId, passObject)
    }
}
