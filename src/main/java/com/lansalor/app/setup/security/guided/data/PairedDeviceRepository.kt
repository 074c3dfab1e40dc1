/*
 * Keeps a local copy of a gateway's paired devices in step with a remote store: getPairedDevices
 * reads only the local copy, while refresh and removal call the remote store on the IO dispatcher
 * first and then update the local copy.
 */
package com.lansalor.app.setup.security.guided.data

import com.lansalor.app.setup.security.guided.PairedDeviceBaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class PairedDeviceRepository(
    val remoteDataStore: PairedDeviceRemoteDataStore,
    val localDataStore: PairedDeviceLocalDataStore
) : PairedDeviceBaseRepository {

    val coroutineContext: CoroutineContext = Dispatchers.IO

    override fun getPairedDevices(): List<PairedDevice> {
        return localDataStore.pairedDevices
    }

    override suspend fun refreshPairedDevices(gatewayId: String) {
        val pairedDevices = withContext(coroutineContext) {
            remoteDataStore.getPairedDevices(gatewayId).toMutableList()
        }
        localDataStore.pairedDevices = pairedDevices
    }

    override suspend fun removePairedDevice(pairedDevice: PairedDevice, gatewayId: String) {
        withContext(coroutineContext) {
            remoteDataStore.removePairedDevice(pairedDevice, gatewayId)
        }
        // Runs only after the remote removal returns, so an exception from the remote store leaves
        // the local list unchanged.
        localDataStore.removePairedDevice(pairedDevice)
    }
}
