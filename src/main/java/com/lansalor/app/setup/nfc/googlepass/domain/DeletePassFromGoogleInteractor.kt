/*
 * Deletes a pass through the repository and returns the object the repository gives back.
 */
package com.lansalor.app.setup.nfc.googlepass.domain

import com.lansalor.app.setup.nfc.googlepass.GooglePassRepository
import com.google.api.services.walletobjects.model.GenericObject

internal class DeletePassFromGoogleInteractor(private val googlePassRepository: GooglePassRepository,
                                              private val passObject: GenericObject,
                                              private val objectId: String) {

    /**
     * The constructor takes passObject before objectId, but the repository call takes objectId
     * first.
     */
    suspend operator fun invoke(): GenericObject = googlePassRepository.deletePass(objectId, passObject)
}
