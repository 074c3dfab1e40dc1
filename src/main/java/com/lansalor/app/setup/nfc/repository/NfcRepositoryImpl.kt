/*
 * Implements NfcRepository by passing each call straight to the remote data store inside
 * withContext on the injected context. Callers on any dispatcher suspend instead of blocking. No
 * state is kept here, so the store's results and exceptions come back unchanged.
 */
package com.lansalor.app.setup.nfc.repository

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.nfc.repository.model.NfcPass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class NfcRepositoryImpl(
    private val remoteDataStore: NfcRemoteDataStore,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : NfcRepository {
    override suspend fun getPassById(hub: SecurityHub, passId: String): NfcPass = withContext(
        coroutineContext
    ) {
        remoteDataStore.getPassById(hub, passId)
    }

    override suspend fun getPasses(hub: SecurityHub): List<NfcPass> = withContext(coroutineContext) {
        remoteDataStore.getPasses(hub)
    }

    override suspend fun addPass(hub: SecurityHub, pass: NfcPass): NfcPass = withContext(coroutineContext) {
        remoteDataStore.addPass(hub, pass)
    }

    override suspend fun updatePass(hub: SecurityHub, pass: NfcPass): NfcPass = withContext(coroutineContext) {
        remoteDataStore.updatePass(hub, pass)
    }

    override suspend fun deletePass(hub: SecurityHub, passId: String) = withContext(coroutineContext) {
        remoteDataStore.deletePass(hub, passId)
    }
}
