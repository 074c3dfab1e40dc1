/*
 * Keeps paired devices in memory; removal drops the first entry equal in every field.
 */
package com.lansalor.app.setup.security.guided.data

class PairedDeviceLocalDataStore {
    var pairedDevices = mutableListOf<PairedDevice>()
    fun removePairedDevice(pairedDevice: PairedDevice) {
        pairedDevices.remove(pairedDevice)
    }
}
