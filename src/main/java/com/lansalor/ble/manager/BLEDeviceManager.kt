/*
 * Contract between callers and the BLE layer. Most results come back through the callback objects
 * passed to each call. isDeviceClaimed returns a value directly, and the two suspend members
 * either wait or return a value directly. connect takes the GATT service it should talk to, and
 * stopScan, disconnect and setWifiCredentials report nothing back.
 */
package com.lansalor.ble.manager

import com.lansalor.ble.connect.BaseGattService
import com.lansalor.ble.connect.ServiceDiscoveryCallback
import com.lansalor.ble.connect.WiFiConnectionCallback
import com.lansalor.ble.model.WifiCredentials
import com.lansalor.ble.scan.BLEScannerCallback
import com.lansalor.ble.scan.WiFiScanCallback

/**
 * Finds a BLE device, connects to it and hands it the Wi-Fi network it should join.
 */
interface BLEDeviceManager {

    fun startScan(serialNumber: String, bleScannerCallback: BLEScannerCallback)

    fun startScan(bleScannerCallback: BLEScannerCallback)

    fun stopScan()

    fun connect(serialNumber: String, gattService: BaseGattService)

    fun disconnect()

    fun discoverService(serviceDiscoveryCallback: ServiceDiscoveryCallback)

    fun getWifiList(wiFiScanCallback: WiFiScanCallback)

    fun setWifiCredentials(wifiCredentials: WifiCredentials)

    fun connectWiFi(callback: WiFiConnectionCallback)

    fun isDeviceClaimed(): Boolean

    suspend fun enableBle()

    suspend fun isBleEnabled(): Boolean
}
