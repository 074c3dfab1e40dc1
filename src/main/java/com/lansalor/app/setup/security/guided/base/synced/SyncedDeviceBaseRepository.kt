/*
 * Holds synced devices: a plain read plus a suspending refresh keyed by gateway.
 */
package com.lansalor.app.setup.security.guided.base.synced

import com.lansalor.devices.SyncedDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice

interface SyncedDeviceBaseRepository {
    fun getSyncedDevices(): List<SyncedDevice>
    suspend fun refreshSyncedDevices(gateway: GatewayArloSmartDevice)
}
