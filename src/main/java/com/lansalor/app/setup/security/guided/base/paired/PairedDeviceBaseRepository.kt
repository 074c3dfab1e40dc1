/*
 * Holds a gateway's paired devices: the list read is plain, while refresh and remove suspend and
 * need a coroutine.
 */
package com.lansalor.app.setup.security.guided.base.paired

import com.lansalor.app.setup.security.guided.data.paired.PairedDevice

interface PairedDeviceBaseRepository {
    fun getPairedDevices(): List<PairedDevice>
    suspend fun refreshPairedDevices(gatewayId: String)
    suspend fun removePairedDevice(pairedDevice: PairedDevice, gatewayId: String)
}
