/*
 * Enables or disables a pass through the repository, returning the object the repository gives
 * back.
 */
package com.lansalor.app.setup.nfc.googlepass.domain

import com.lansalor.app.setup.nfc.googlepass.GooglePassRepository
import com.google.api.services.walletobjects.model.GenericObject

internal class EnablePassToGoogleInteractor(private val enable: Boolean,
                                            private val googlePassRepository: GooglePassRepository,
                                            private val passObject: GenericObject,
                                            private val objectId: String) {
    /**
     * Passes enable, objectId and passObject in the repository's order, which differs from the
     * constructor's order.
     */
    suspend operator fun invoke(): GenericObject = googlePassRepository.enablePass(enable, objectId, passObject)
}
