/*
 * Opens a BLE GATT connection to a device found by serial number in a map given earlier through
 * setBLEDeviceList, and hands the resulting BluetoothGatt to the given BaseGattService. The Wi-Fi
 * scan and credential calls pass straight through to the service. connectWiFi does the same,
 * except for an E2BaseGattService, where it first derives an AES key and IV on a background
 * coroutine. The serial number and model ID stored by connect feed that key derivation, so connect
 * is expected to run first.
 */
package com.lansalor.ble.connect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.lansalor.ble.model.WifiCredentials
import com.lansalor.ble.network.BLERepository
import com.lansalor.ble.scan.WiFiScanCallback
import com.lansalor.ble.utils.BLEUtils
import com.lansalor.ble.utils.BleKeysGenearator
import com.lansalor.ble.utils.SecureRandomHelper
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BLEConnectionManager(private val mContext: Context) : BLEConnection {

    /**
     * Set by connect; while still null, disconnect skips unpairing.
     */
    private var mBluetoothDevice: BluetoothDevice? = null

    companion object {
        private val TAG = BLEConnectionManager::class.java.name
    }

    /**
     * Maps serial number to device; while null, connect throws for every serial.
     */
    private var listBLEDeviceMapping: HashMap<String, BluetoothDevice>? = null
    private lateinit var baseGattService: BaseGattService

    /**
     * Device name at connect time, passed to key generation as "" when null.
     */
    private var modelID: String? = null
    private var serialNumber: String? = null

    override fun connect(serialNumber: String, gattService: BaseGattService) {
        baseGattService = gattService
        // On a missing map or serial, it throws before any state changes, so the service never
        // enters CONNECTING.
        if (listBLEDeviceMapping == null
            || !listBLEDeviceMapping!!.containsKey(serialNumber)
        ) {
            ArloLog.d(TAG, "APD BLE - Missing Bluetooth Device")
            throw IllegalArgumentException("APD BLE - Missing Bluetooth Device")
        } else {
            this.mBluetoothDevice = listBLEDeviceMapping!![serialNumber]
            this.serialNumber = serialNumber
            this.modelID = mBluetoothDevice?.name
            baseGattService.setConnectionState(BaseGattService.ConnectionStateEnum.CONNECTING)
            ArloLog.d(TAG, "APD BLE - Calling connectGatt with TRANSPORT_LE parameter", true)
            // autoConnect false asks for a direct connection and TRANSPORT_LE forces LE on
            // dual-mode devices; a null result is passed on as is.
            val bluetoothGatt: BluetoothGatt? = mBluetoothDevice?.connectGatt(
                mContext, false, baseGattService.gattCallback, BluetoothDevice.TRANSPORT_LE
            )
            baseGattService.setBluetoothGatt(bluetoothGatt)
        }
    }

    override fun disconnect(gattService: BaseGattService) {
        // The service is disconnected before the bond is removed.
        gattService.disconnect()
        mBluetoothDevice?.let {
            unpairDevice(it)
        }
        ArloLog.d(TAG, "APD BLE - Disconnected from Gatt Service", true)
    }

    // removeBond is hidden from the public API, so it is called via reflection
    private fun unpairDevice(device: BluetoothDevice) {
        try {
            val m = device.javaClass.getMethod("removeBond")
            m.invoke(device)
        } catch (e: Exception) {
            ArloLog.e(TAG, "unpairDevice", e)
        }
    }

    override fun connectWiFi(
        callback: WiFiConnectionCallback,
        bleRepository: BLERepository,
        gattService: BaseGattService
    ) {
        this@BLEConnectionManager.baseGattService = gattService
        if (gattService is E2BaseGattService) {
            // Runs in a new scope on Dispatchers.Default, so this method returns before the keys
            // exist; results reach the caller only through the callback.
            CoroutineScope(Dispatchers.Default).launch {
                var pairSecretKeyAndRandoms: Pair<ByteArray, ByteArray>? = null
                // Without a certID the pair stays null, so derivation gets a null secret and the
                // service gets a null first element.
                gattService.certID?.let {
                    pairSecretKeyAndRandoms = BleKeysGenearator.generateSharedSecretKey(
                        it, serialNumber ?: "",
                        modelID ?: "", bleRepository
                    )
                }
                val randomSalt = SecureRandomHelper().generate8RandomBytes()
                ArloLog.d(
                    TAG,
                    "randomSalt: " + BLEUtils.bytesToHexString(randomSalt)
                )

                val ivWiFiAndPassword = BleKeysGenearator.deriveKeyFromSharedSecret(
                    pairSecretKeyAndRandoms?.second, randomSalt
                )

                // If derivation yields null, nothing further happens here and the callback is
                // never called.
                ivWiFiAndPassword?.let {
                    ArloLog.d(
                        TAG,
                        "aes key derived"
                    )
                    // First 32 bytes are the AES key, next 16 bytes the IV
                    val aesKey = ByteArray(32)
                    val iv = ByteArray(16)

                    // The derived array needs at least 48 bytes; anything shorter makes arraycopy
                    // throw inside the coroutine.
                    System.arraycopy(it, 0, aesKey, 0, 32)
                    System.arraycopy(it, 32, iv, 0, 16)

                    ArloLog.d(TAG, "iv key: " + BLEUtils.bytesToHexString(iv))
                    val e2GattService = gattService
                    // The IV and salt are stored on the service before connectWiFi is called on
                    // it.
                    e2GattService.setIVAndSalted(
                        iv,
                        randomSalt
                    )

                    e2GattService.connectWiFi(
                        pairSecretKeyAndRandoms?.first, aesKey, callback
                    )
                }
            }
        } else {
            // Other services connect without any key setup, on the caller's thread.
            gattService.connectWiFi(callback)
        }
    }

    override fun getWifiList(
        wiFiScanCallback: WiFiScanCallback,
        gattService: BaseGattService
    ) {
        gattService.startWiFiScan(wiFiScanCallback)
    }

    override fun setBLEDeviceList(listBLEDeviceMapping: HashMap<String, BluetoothDevice>?) {
        // Empties a different previously held map in place before the reference is replaced.
        if (this.listBLEDeviceMapping !== listBLEDeviceMapping) {
            this.listBLEDeviceMapping?.clear()
        }
        // Passing null drops the old map after clearing it, so connect throws until a new map is
        // set.
        this.listBLEDeviceMapping = listBLEDeviceMapping
    }

    override fun setWifiCredentials(
        wifiCredentials: WifiCredentials,
        gattService: BaseGattService
    ) {
        gattService.setWifiCredentials(wifiCredentials)
    }
}
