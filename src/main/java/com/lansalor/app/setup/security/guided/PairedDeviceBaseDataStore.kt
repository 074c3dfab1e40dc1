/*
 * Suspending data-store contract that loads a gateway's paired devices, possibly null, and removes
 * one.
 */
package com.lansalor.app.setup.security.guided

import com.lansalor.app.setup.security.guided.data.PairedDevice

interface PairedDeviceBaseDataStore {
    suspend fun getPairedDevices(gatewayId: String): List<PairedDevice>?

    suspend fun removePairedDevice(
            device: PairedDevice,
            gatewayId: String)
}
