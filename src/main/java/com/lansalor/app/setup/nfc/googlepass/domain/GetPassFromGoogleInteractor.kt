/*
 * Fetches one pass by the object id given at construction; a null result from the repository is
 * returned unchanged.
 */
package com.lansalor.app.setup.nfc.googlepass.domain

import com.lansalor.app.setup.nfc.googlepass.GooglePassRepository
import com.google.api.services.walletobjects.model.GenericObject

internal class GetPassFromGoogleInteractor(private val googlePassRepository: GooglePassRepository,
                                           private val objectId: String) {

    suspend operator fun invoke(): GenericObject? = googlePassRepository.getPassObject(objectId)

}
