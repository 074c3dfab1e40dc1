/*
 * Declares the remote operations on NFC passes, each scoped to one SecurityHub: add, fetch one or
 * all, update and delete, all suspending.
 */
package com.lansalor.app.setup.nfc.repository

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.nfc.repository.model.NfcPass

interface NfcRemoteDataStore {
    suspend fun addPass(hub: SecurityHub, pass: NfcPass): NfcPass
    suspend fun getPassById(hub: SecurityHub, passId: String): NfcPass
    suspend fun getPasses(hub: SecurityHub): List<NfcPass>
    suspend fun updatePass(hub: SecurityHub, pass: NfcPass): NfcPass
    suspend fun deletePass(hub: SecurityHub, passId: String)
}
