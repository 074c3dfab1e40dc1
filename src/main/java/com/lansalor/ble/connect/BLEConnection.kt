/*
 * Declares BLE operations run through a supplied BaseGattService: connecting by serial number,
 * disconnecting, scanning Wi-Fi networks, sending Wi-Fi credentials and joining Wi-Fi. Scan
 * results come back through WiFiScanCallback and join results through WiFiConnectionCallback.
 * setBLEDeviceList takes a nullable map from strings to Bluetooth devices.
 */
package com.lansalor.ble.connect

import android.bluetooth.BluetoothDevice
import com.lansalor.ble.model.WifiCredentials
import com.lansalor.ble.network.BLERepository
import com.lansalor.ble.scan.WiFiScanCallback
import java.util.HashMap

interface BLEConnection{

    fun connect(serialNumber:String, gattService: BaseGattService)
    fun disconnect(gattService: BaseGattService)

    fun getWifiList(wiFiScanCallback: WiFiScanCallback, gattService: BaseGattService)

    fun setWifiCredentials(wifiCredentials: WifiCredentials, gattService: BaseGattService)

    fun connectWiFi(callback: WiFiConnectionCallback, bleRepository: BLERepository, gattService: BaseGattService)

    fun setBLEDeviceList(listBLEDeviceMapping :HashMap<String,BluetoothDevice>?)
}
