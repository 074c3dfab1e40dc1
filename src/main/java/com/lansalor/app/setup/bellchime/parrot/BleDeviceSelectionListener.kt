/*
 * Functional interface, so a caller can pass a lambda that receives the chosen BLEDiscoveryInfo.
 */
package com.lansalor.app.setup.bellchime.parrot

import com.lansalor.app.setup.essential2.BLEDiscoveryInfo

fun interface BleDeviceSelectionListener {
    fun setSelectedBleDevice(bleDevice: BLEDiscoveryInfo)
}
