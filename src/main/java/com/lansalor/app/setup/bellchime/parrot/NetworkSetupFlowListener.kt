/*
 * Adds BLE scan control, disconnect and BLEDeviceManager injection to NetworkConnectionController,
 * so one object can serve the whole flow.
 */
package com.lansalor.app.setup.bellchime.parrot

import com.lansalor.ble.manager.BLEDeviceManager
import com.lansalor.ble.model.BLEDevice

interface NetworkSetupFlowListener : NetworkConnectionController {

    /**
     * Results come back through onScanCompleted as a success flag, an optional error reason and an
     * optional device.
     */
    fun startScanBleDevices(
        selectedSerialNumber: String = "",
        onScanCompleted: (
            success: Boolean,
            errorReason: String?,
            selectedBleDevice: BLEDevice?
        ) -> Unit
    )

    fun stopScanBleDevices()
    fun disconnectBLE()

    fun setBleDeviceManage(bleDeviceManager: BLEDeviceManager)
}
