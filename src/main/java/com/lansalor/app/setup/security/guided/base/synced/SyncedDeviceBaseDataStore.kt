/*
 * Declares the suspending source that lists synced devices for a given gateway.
 */
package com.lansalor.app.setup.security.guided.base.synced

import com.lansalor.devices.SyncedDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice

interface SyncedDeviceBaseDataStore {
    suspend fun getSyncedDevices(gateway: GatewayArloSmartDevice): List<SyncedDevice>
}
