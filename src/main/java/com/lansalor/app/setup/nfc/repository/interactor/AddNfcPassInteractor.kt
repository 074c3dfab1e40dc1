/*
 * Use case that adds one NFC pass to one hub through the repository; both are fixed when the
 * object is built.
 */
package com.lansalor.app.setup.nfc.repository.interactor

import com.lansalor.app.setup.nfc.repository.NfcRepository
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.nfc.repository.model.NfcPass

class AddNfcPassInteractor(
    private val nfcPass: NfcPass,
    private val hub: SecurityHub,
    private val repository: NfcRepository
) {
    /**
     * Marked operator, so it can be called as interactor(). It returns the pass the repository
     * gives back.
     */
    suspend operator fun invoke(): NfcPass = repository.addPass(hub, nfcPass)
}
