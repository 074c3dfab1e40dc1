/*
 * Declares the suspending source for a gateway's paired devices: listing them and removing one.
 */
package com.lansalor.app.setup.security.guided.base.paired

import com.lansalor.app.setup.security.guided.data.paired.PairedDevice

interface PairedDeviceBaseDataStore {
    suspend fun getPairedDevices(gatewayId: String): List<PairedDevice>
    suspend fun removePairedDevice(device: PairedDevice, gatewayId: String)
}
