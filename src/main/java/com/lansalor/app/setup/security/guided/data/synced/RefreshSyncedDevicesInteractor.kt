package com.lansalor.app.setup.security.guided.data.synced

import com.lansalor.devices.camera.GatewayArloSmartDevice

/**
 * Refreshes the list of [SyncedDevice]s of a gateway.
 * 
 * @param repository A [SyncedDeviceRepository] holding the synced devices of [gateway].
 * @param gateway The [GatewayArloSmartDevice] whose synced devices are refreshed.
 */
class RefreshSyncedDevicesInteractor(
    val repository: SyncedDeviceRepository,
    val gateway: GatewayArloSmartDevice,
) {
    /** Remotely queries for the list of [SyncedDevice] and refresh it locally. */
    suspend operator fun invoke() {
        // Any failure from the repository's remote fetch propagates to the caller unchanged.
        repository.refreshSyncedDevices(gateway)
    }
}
