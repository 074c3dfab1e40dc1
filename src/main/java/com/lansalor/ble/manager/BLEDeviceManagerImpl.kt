/*
 * Drives a Bluetooth LE device from scanning through a GATT connection to Wi-Fi setup, and can
 * switch the Bluetooth adapter on and wait for it. Construction builds a Retrofit-backed
 * repository from the injected network configuration, which is used here only when asking the
 * connection to join Wi-Fi. The first startScan creates the connection and scanner, which are then
 * kept; connect stores the GATT service that later calls read. Callers therefore scan before
 * connect, and connect before service discovery, the Wi-Fi list, credentials, Wi-Fi connect or the
 * claim check.
 */
package com.lansalor.ble.manager

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.lansalor.ble.connect.BLEConnection
import com.lansalor.ble.connect.BLEConnectionManager
import com.lansalor.ble.connect.BaseGattService
import com.lansalor.ble.connect.E2BaseGattService
import com.lansalor.ble.connect.ServiceDiscoveryCallback
import com.lansalor.ble.connect.WiFiConnectionCallback
import com.lansalor.ble.model.WifiCredentials
import com.lansalor.ble.network.BLEDataSource
import com.lansalor.ble.network.BLERemoteDataSource
import com.lansalor.ble.network.BLERepositoryImpl
import com.lansalor.ble.network.BLEService
import com.lansalor.ble.scan.BLEScanner
import com.lansalor.ble.scan.BLEScannerCallback
import com.lansalor.ble.scan.BLEScannerImpl
import com.lansalor.ble.scan.WiFiScanCallback
import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.networking.configuration.newBuilder
import com.lansalor.networking.configuration.item.LoggingConfigurationItem
import com.lansalor.networking.configurator.retrofit.gson.GsonRetrofitClientConfigurator
import com.google.gson.GsonBuilder

import javax.inject.Inject

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

class BLEDeviceManagerImpl
@Inject
constructor(
    networkClientConfiguration: NetworkClientConfiguration,
    private val applicationContext: Context
) : BLEDeviceManager {

    // Set only by connect; discoverService, getWifiList, setWifiCredentials, connectWiFi and
    // isDeviceClaimed read it, so calling them before connect throws on the unset lateinit.
    private lateinit var baseGattService: BaseGattService
    // Created once by init on the first startScan and reused after that; stopScan skips the call
    // if no scan has created it.
    private lateinit var bleScanner: BLEScanner

    private val bleRepository: BLERepositoryImpl

    // Builds BLEService from a builder derived from the injected configuration, with base response
    // parsing and full logging tagged BLE_API, then wraps it in the remote data source and the
    // repository that connectWiFi passes on.
    init {
        val gson = GsonBuilder().create()
        val service = GsonRetrofitClientConfigurator(gson)
            .configure(networkClientConfiguration.newBuilder()
                .withBaseResponseParsing()
                .withLogging("BLE_API", LoggingConfigurationItem.Level.FULL)
                .build())
            .create(BLEService::class.java)

        val source: BLEDataSource = BLERemoteDataSource(service)
        bleRepository = BLERepositoryImpl(source)
    }

    // Created lazily by init, so connect and the Wi-Fi calls need a startScan first.
    private lateinit var bleConnection: BLEConnection

    override fun connect(serialNumber: String, gattService: BaseGattService) {
        baseGattService = gattService
        bleConnection.connect(serialNumber, baseGattService)
    }

    override fun disconnect() {
        // Both checks make disconnect a no-op before any startScan and connect, instead of
        // throwing on an unset lateinit.
        if (::bleConnection.isInitialized && ::baseGattService.isInitialized) {
            val gattService = baseGattService
            bleConnection.disconnect(gattService)
        }
    }

    override fun startScan(serialNumber: String, bleScannerCallback: BLEScannerCallback) {
        // init runs before the availability check, so the connection and scanner exist even when
        // Bluetooth turns out to be off.
        init(serialNumber = serialNumber, bleScannerCallback = bleScannerCallback)
        // A missing manager or a disabled adapter is reported through onBluetoothDisabled, and no
        // scan starts.
        if (bleScanner.isBluetoothManagerAvailable() && !bleScanner.isBluetoothDisabled()) {
            bleScanner.initCallback(bleScannerCallback)
            bleScanner.startScan()
        } else {
            bleScannerCallback.onBluetoothDisabled()
        }
    }

    // Follows the same flow as the serial overload, but init receives its default serial number
    // and the scanner is driven through initNewCallback and startScanning.
    override fun startScan(bleScannerCallback: BLEScannerCallback) {
        init(bleScannerCallback = bleScannerCallback)
        if (bleScanner.isBluetoothManagerAvailable() && !bleScanner.isBluetoothDisabled()) {
            bleScanner.initNewCallback(bleScannerCallback)
            bleScanner.startScanning()
        } else {
            bleScannerCallback.onBluetoothDisabled()
        }
    }

    override fun stopScan() {
        if (::bleScanner.isInitialized) {
            bleScanner.stopScan()
        }
    }

    override fun discoverService(serviceDiscoveryCallback: ServiceDiscoveryCallback) {
        baseGattService.discoverServices(serviceDiscoveryCallback)
    }

    override fun getWifiList(wiFiScanCallback: WiFiScanCallback) {
        bleConnection.getWifiList(wiFiScanCallback, baseGattService)
    }

    override fun setWifiCredentials(wifiCredentials: WifiCredentials) {
        bleConnection.setWifiCredentials(wifiCredentials, baseGattService)
    }

    override fun connectWiFi(callback: WiFiConnectionCallback) {
        bleConnection.connectWiFi(callback, bleRepository, baseGattService)
    }

    // Only an E2BaseGattService can answer, and any other service type yields false;
    // baseGattService must already have been set by connect.
    override fun isDeviceClaimed(): Boolean {
        (baseGattService as? E2BaseGattService)?.let {
            return it.isDeviceClaimed()
        }

        return false
    }

    override suspend fun enableBle() {
        // If there is no adapter or enable() returns false, the call ends without waiting;
        // otherwise it suspends until the adapter reports on.
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
        if (!adapter.enable()) return
        waitForBleEnabled()
    }

    // Suspends until the adapter broadcasts STATE_ON, unless it is already enabled
    private suspend fun waitForBleEnabled() {
        // Returning early avoids waiting for a STATE_ON broadcast that an adapter which is already
        // on would not send.
        if (isBleEnabled()) return

        suspendCancellableCoroutine<Unit> { continuation ->
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // A null intent or a missing extra gives a value other than STATE_ON, so
                    // intermediate states are ignored and the wait continues.
                    val state = intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    if (state == BluetoothAdapter.STATE_ON) {
                        continuation.resume(Unit)
                        // The receiver removes itself after resuming, so the continuation is
                        // resumed only once.
                        applicationContext.unregisterReceiver(this)
                    }
                }
            }

            applicationContext.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
            // Cancelling the caller removes the receiver, so it does not outlive the wait.
            continuation.invokeOnCancellation { applicationContext.unregisterReceiver(receiver) }
        }
    }

    override suspend fun isBleEnabled(): Boolean {
        // Reads the adapter through BluetoothManager; a device without an adapter counts as
        // disabled.
        val bluetoothManager = applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        return bluetoothManager.adapter?.isEnabled ?: false
    }

    // Each object is built only on the first call. For example, startScan("A", cb1) then
    // startScan("B", cb2) keeps the scanner made with A and cb1, although cb2 is still set through
    // initCallback.
    private fun init(serialNumber: String = "", bleScannerCallback: BLEScannerCallback) {
        if (!::bleConnection.isInitialized) {
            // The connection is built first because the scanner is constructed with it.
            bleConnection = BLEConnectionManager(applicationContext)
        }
        if (!::bleScanner.isInitialized) {
            bleScanner = BLEScannerImpl(applicationContext, serialNumber, bleConnection, bleScannerCallback)
        }
    }
}
