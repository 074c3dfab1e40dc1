/*
 * Declares pass operations per SecurityHub with the same signatures as NfcRemoteDataStore; every
 * call suspends, and only deletePass returns nothing.
 */
package com.lansalor.app.setup.nfc.repository

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.nfc.repository.model.NfcPass

interface NfcRepository {
    suspend fun getPasses(hub: SecurityHub): List<NfcPass>
    suspend fun getPassById(hub: SecurityHub, passId: String): NfcPass
    suspend fun addPass(hub: SecurityHub, pass: NfcPass): NfcPass

    suspend fun updatePass(hub: SecurityHub, pass: NfcPass): NfcPass

    suspend fun deletePass(hub: SecurityHub, passId: String)
}
