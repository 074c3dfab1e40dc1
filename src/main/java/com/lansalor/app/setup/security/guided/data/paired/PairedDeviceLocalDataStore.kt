package com.lansalor.app.setup.security.guided.data.paired

/**
 * This is a simple data store which does not persist paired devices.
 */
class PairedDeviceLocalDataStore {

    var pairedDevices: MutableList<PairedDevice> = mutableListOf()

    /**
     * Removes the first equal entry; does nothing if no entry matches.
     */
    fun removePairedDevice(pairedDevice: PairedDevice) {
        pairedDevices.remove(pairedDevice)
    }
}
