/*
 * Inserts the pass object given at construction through the repository and returns the object the
 * repository hands back.
 */
package com.lansalor.app.setup.nfc.googlepass.domain

import com.lansalor.app.setup.nfc.googlepass.GooglePassRepository
import com.google.api.services.walletobjects.model.GenericObject

internal class AddPassToGoogleInteractor(private val googlePassRepository: GooglePassRepository,
                                         private val passObject: GenericObject) {

    suspend operator fun invoke(): GenericObject = googlePassRepository.insertPassObject(passObject)
}
