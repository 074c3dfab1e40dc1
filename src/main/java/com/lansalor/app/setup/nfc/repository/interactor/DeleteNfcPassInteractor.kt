/*
 * Use case that deletes the pass with the stored id from the stored hub.
 */
package com.lansalor.app.setup.nfc.repository.interactor

import com.lansalor.app.setup.nfc.repository.NfcRepository
import com.lansalor.devices.security.hub.SecurityHub

class DeleteNfcPassInteractor(
    private val passId: String,
    private val hub: SecurityHub,
    private val repository: NfcRepository
) {
    /**
     * Not an operator, so it must be called as invoke(), not as interactor().
     */
    suspend fun invoke() = repository.deletePass(hub, passId)
}
