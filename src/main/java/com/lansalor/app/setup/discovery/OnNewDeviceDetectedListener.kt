/*
 * Callback that receives a detected device together with the id of the gateway it was reported
 * through.
 */
package com.lansalor.app.setup.discovery

import com.lansalor.devices.SyncedDevice

interface OnNewDeviceDetectedListener {

    fun onNewDeviceDetected(gatewayDeviceId: String, syncedDevice: SyncedDevice)
}
