/*
 * Wraps a BLE manager scan so callers receive only whole batches of discovered devices through one
 * lambda. Per-device results, progress and Bluetooth-off events are ignored, and scan failures are
 * only logged, so the caller is never told that a scan failed.
 */
package com.lansalor.app.setup.discovery

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.ble.manager.BLEDeviceManager
import com.lansalor.ble.model.BLEDevice
import com.lansalor.ble.scan.BLEDNewScanningCallback
import com.lansalor.logger.ArloLog

class BleDeviceScanner(val bleDeviceManager: BLEDeviceManager) {

    fun startScan(onDevicesDetected: (List<BLEDevice>) -> Unit) {
        bleDeviceManager.startScan(object : BLEDNewScanningCallback {
            override fun onScanningInProgress() {
                // No implementation needed
            }

            override fun onDiscoverySuccess(devices: List<BLEDevice>) {
                onDevicesDetected(devices)
            }

            override fun onScanFail(errMsg: String?) {
                // Inside the object expression, `this` is the anonymous callback, so the TAG
                // extension resolves against that object and not against BleDeviceScanner.
                ArloLog.e(this.TAG, errMsg)
            }

            override fun onBluetoothDisabled() {
                // No implementation needed
            }

            override fun onScanSuccess(device: BLEDevice) {
                // No implementation needed
            }
        })
    }

    fun stopScan() {
        bleDeviceManager.stopScan()
    }
}
