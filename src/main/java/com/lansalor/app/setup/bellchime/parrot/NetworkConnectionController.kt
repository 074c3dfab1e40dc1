/*
 * Declares BLE connection state flags alongside calls that connect to a device, discover its
 * services, fetch a Wi-Fi list and submit credentials. Implementers hold the state, and results
 * come back through the callbacks passed in.
 */
package com.lansalor.app.setup.bellchime.parrot

import com.lansalor.ble.connect.BLEConnectionCallback
import com.lansalor.ble.connect.ServiceDiscoveryCallback
import com.lansalor.ble.model.BLEDevice
import com.lansalor.ble.model.SSIDResult
import com.lansalor.ble.model.WifiCredentials
import com.lansalor.ble.scan.WiFiScanCallback

/**
 * Shared command contract for parrot setup flow.
 */
interface NetworkConnectionController {

    var isBLEConnected: Boolean

    var isDiscoverServiceCompleted: Boolean

    fun getWifiList(wiFiScanCallback: WiFiScanCallback)

    /**
     * Results arrive through two channels: a String lambda and a ServiceDiscoveryCallback.
     */
    fun discoverService(onServiceDiscovered: (String) -> Unit, serviceDiscoveryCallback: ServiceDiscoveryCallback)

    fun connectToBLEDevice(bleDevice: BLEDevice, bleConnectionCallback: BLEConnectionCallback)

    fun setNetworkInfo(wifiCredentials: WifiCredentials)

    fun onNetworkEntered(ssid: SSIDResult)

    fun onFindAnotherNetworkClicked()

    /**
     * Nullable, so no device may be held.
     */
    val bleDeviceConnect: BLEDevice?
}
