/*
 * Use case that fetches the single pass whose id and hub were given at construction.
 */
package com.lansalor.app.setup.nfc.repository.interactor

import com.lansalor.app.setup.nfc.repository.NfcRepository
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.nfc.repository.model.NfcPass

class GetNfcPassByIdInteractor(
    private val passId: String,
    private val hub: SecurityHub,
    private val repository: NfcRepository
) {
    /**
     * Needs an explicit invoke() call. It returns whatever NfcPass the repository gives for that
     * id.
     */
    suspend fun invoke(): NfcPass = repository.getPassById(hub, passId)
}
