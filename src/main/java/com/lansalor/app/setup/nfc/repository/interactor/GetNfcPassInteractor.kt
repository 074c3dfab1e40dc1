/*
 * Use case that lists every pass the repository returns for the hub given at construction.
 */
package com.lansalor.app.setup.nfc.repository.interactor

import com.lansalor.app.setup.nfc.repository.NfcRepository
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.nfc.repository.model.NfcPass

class GetNfcPassInteractor(
    private val hub: SecurityHub,
    private val repository: NfcRepository
) {
    /**
     * Called as invoke(), since it is not an operator. It returns the repository's list as is.
     */
    suspend fun invoke(): List<NfcPass> = repository.getPasses(hub)
}
