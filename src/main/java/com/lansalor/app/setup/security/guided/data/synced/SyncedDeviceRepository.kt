/*
 * Keeps a local list of synced devices and refreshes it from a remote store. Reads come straight
 * from the local store and do not suspend. refreshSyncedDevices fetches the gateway's list on the
 * IO dispatcher and replaces the local list with a mutable copy. getSyncedDevices therefore shows
 * remote state only after a refresh has finished.
 */
package com.lansalor.app.setup.security.guided.data.synced

import com.lansalor.app.setup.security.guided.base.synced.SyncedDeviceBaseRepository
import com.lansalor.devices.SyncedDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class SyncedDeviceRepository(
    private val remoteDataStore: SyncedDeviceRemoteDataStore,
    private val localDataStore: SyncedDeviceLocalDataStore
) : SyncedDeviceBaseRepository {

    /**
     * IO dispatcher that runs both the remote fetch and the local write.
     */
    private val coroutineContext: CoroutineContext = Dispatchers.IO

    /**
     * Returns the locally stored list of synced devices
     */
    override fun getSyncedDevices(): List<SyncedDevice> =
        localDataStore.syncedDevices

    /**
     * Refresh the synced device list using remote data store
     * @param gateway gateway device
     */
    override suspend fun refreshSyncedDevices(gateway: GatewayArloSmartDevice) {
        withContext(coroutineContext) {
            // If the remote call throws, this assignment never runs and the earlier local list
            // stays as it was.
            localDataStore.syncedDevices =
                withContext(coroutineContext) {
                    remoteDataStore.getSyncedDevices(gateway).toMutableList()
                }
        }
    }
}
