/*
 * Use case that sends the pass given at construction to the repository as an update for its hub.
 */
package com.lansalor.app.setup.nfc.repository.interactor

import com.lansalor.app.setup.nfc.repository.NfcRepository
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.nfc.repository.model.NfcPass

class UpdateNfcPassInteractor(
    private val nfcPass: NfcPass,
    private val hub: SecurityHub,
    private val repository: NfcRepository
) {
    /**
     * Needs an explicit invoke() call. It returns the pass as the repository gives it back after
     * the update.
     */
    suspend fun invoke(): NfcPass = repository.updatePass(hub, nfcPass)
}
