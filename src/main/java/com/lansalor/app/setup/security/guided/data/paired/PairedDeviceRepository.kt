/*
 * Keeps paired devices in a local cache and syncs it with a remote store. Reads come only from the
 * cache, with no network call. Refresh and removal first call the remote store on the IO
 * dispatcher, and they change the cache only after that call returns.
 */
package com.lansalor.app.setup.security.guided.data.paired

import com.lansalor.app.setup.security.guided.base.paired.PairedDeviceBaseRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PairedDeviceRepository(
	val remoteDataStore: PairedDeviceRemoteDataStore,
	val localDataStore: PairedDeviceLocalDataStore,
) : PairedDeviceBaseRepository {

	/** The [CoroutineContext] where to execute [remoteDataStore] requests. */
	val coroutineContext: CoroutineContext = Dispatchers.IO

	override fun getPairedDevices(): List<PairedDevice> {
		return localDataStore.pairedDevices
	}

	override suspend fun refreshPairedDevices(gatewayId: String) {
		// If the remote call throws, the assignment below is skipped and the cache keeps its
		// previous list.
		val pairedDevices = withContext(coroutineContext) {
			remoteDataStore.getPairedDevices(gatewayId).toMutableList()
		}
		localDataStore.pairedDevices = pairedDevices
	}

	override suspend fun removePairedDevice(pairedDevice: PairedDevice, gatewayId: String) {
		withContext(coroutineContext) {
			remoteDataStore.removePairedDevice(pairedDevice, gatewayId)
		}
		// The local entry is removed only once the remote removal has succeeded without throwing.
		localDataStore.removePairedDevice(pairedDevice)
	}
}
