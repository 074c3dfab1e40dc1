/*
 * Serves hub PINs, with the remote store as the authority and the local store as a cache. Reads
 * try local first and fill it from remote on a miss, while writes and deletes hit remote first,
 * then mirror locally. Each suspend call runs on the injected context, IO by default.
 */
package com.lansalor.app.devices.security.pin.impl

import com.lansalor.app.devices.security.pin.SecurityPinsRepository
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.SecurityPin
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SecurityPinsRepositoryImpl(
    private val localDataStore: SecurityPinsLocalDataStore,
    private val remoteDataStore: SecurityPinsRemoteDataStore,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : SecurityPinsRepository {

    override suspend fun getPins(hub: SecurityHub) = withContext(coroutineContext) {
        // Only a null local result falls through to remote; any non-null cached value is returned
        // as is.
        localDataStore.getPins(hub) ?: run {
            val remotePins = remoteDataStore.getPins(hub)
            localDataStore.savePins(hub, remotePins)
            remotePins
        }
    }

    override suspend fun createPin(hub: SecurityHub, pin: SecurityPin) = withContext(coroutineContext) {
        // Caches the pin returned by remote, not the argument passed in.
        remoteDataStore.createPin(hub, pin).also {
            localDataStore.savePin(hub, it)
        }
    }

    override suspend fun updatePin(hub: SecurityHub, pin: SecurityPin) = withContext(coroutineContext) {
        remoteDataStore.updatePin(hub, pin).also {
            localDataStore.savePin(hub, it)
        }
    }

    override suspend fun deletePin(hub: SecurityHub, pin: SecurityPin) = withContext(coroutineContext) {
        // If the remote delete throws, the local copy is left in place.
        remoteDataStore.deletePin(hub, pin)
        localDataStore.deletePin(hub, pin)
    }

    /**
     * Clears only the local cache, and runs on the caller's context rather than coroutineContext.
     */
    override fun reset() = localDataStore.reset()
}
