/*
 * Repository contract with a plain, non-suspending list read, plus suspending refresh and removal
 * for a gateway.
 */
package com.lansalor.app.setup.security.guided

import com.lansalor.app.setup.security.guided.data.PairedDevice

interface PairedDeviceBaseRepository
{
    fun getPairedDevices(): List<PairedDevice>

    suspend fun refreshPairedDevices(gatewayId:String)

    suspend fun removePairedDevice(pairedDevice: PairedDevice, gatewayId:String)
}
