/*
 * Drives ParrotGattService through a simulated bridge on Robolectric's Bluetooth shadows. Before
 * each test the bridge service, with every characteristic the service uses, is made discoverable,
 * and the connection manager connects to it by serial. Discovery is then completed by feeding
 * status and info reads into the GATT callback. A network scan and the credentials follow, and
 * connectWiFi starts pairing. Each test then places a status value for the pairing poll to read
 * and waits for the callback outcome recorded in outcomes.
 */
package com.lansalor.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.lansalor.ble.connect.BLEConnectionCallback
import com.lansalor.ble.connect.BLEConnectionManager
import com.lansalor.ble.connect.ServiceDiscoveryCallback
import com.lansalor.ble.connect.WiFiConnectionCallback
import com.lansalor.ble.model.SSIDResult
import com.lansalor.ble.model.WifiBandMode
import com.lansalor.ble.model.WifiCredentials
import com.lansalor.ble.utils.BLEServiceUUID
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ParrotGattServiceTest {

    /**
     * Callbacks can add outcomes from another thread while the test thread polls the list in
     * awaitOutcome.
     */
    private val outcomes = CopyOnWriteArrayList<String>()
    /**
     * The connection callbacks are left empty because the tests only check discovery and Wi-Fi
     * outcomes.
     */
    private val service = ParrotGattService(object : BLEConnectionCallback {
        override fun onConnectionSuccess() {}
        override fun onConnectionFailure() {}
    })
    private val bridge = BluetoothGattService(
        UUID.fromString("f52be440-fd7a-11e5-92bd-0002a5d5c51b"), BluetoothGattService.SERVICE_TYPE_PRIMARY
    )
    private lateinit var gatt: BluetoothGatt

    @Before
    fun discoverTheBridgeAndScanItsNetworks() {
        with(BLEServiceUUID) {
            listOf(
                UUID_COMMAND, UUID_STATUS, UUID_SCAN_RESULTS, UUID_INFO, COMMISSIONER_KEY, DISCOVERY_TOKEN,
                UUID_WIFI_MODE, UUID_WIFI_SSID, UUID_WIFI_KEY
            ).forEach {
                // Every characteristic the service looks up is added before discovery, so each
                // lookup by UUID finds one.
                bridge.addCharacteristic(BluetoothGattCharacteristic(it, 0x0A, 0x11))
            }
        }
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("02:00:00:00:00:01")
        val connection = BLEConnectionManager(RuntimeEnvironment.getApplication())
        // The device is registered under "SN1", the serial that connect looks up next.
        connection.setBLEDeviceList(hashMapOf<String, BluetoothDevice>("SN1" to device))
        connection.connect("SN1", service)
        // single() requires that connect opened exactly one GATT on this device.
        gatt = shadowOf(device).bluetoothGatts.single()
        shadowOf(gatt).addDiscoverableService(bridge)

        service.discoverServices(object : ServiceDiscoveryCallback {
            override fun onServiceDiscoverySuccess() { outcomes.add("discovered ${service.certID}") }
            override fun onServiceDiscoveryFailure(errorCode: Int) { outcomes.add("discovery failed") }
        })
        // Discovery is completed by feeding reads through the callback in this order. The info
        // read's last two bytes show up as the certID "ab0c" that both tests assert.
        read(BLEServiceUUID.UUID_STATUS, 0x00, 0x00)
        read(BLEServiceUUID.UUID_INFO, 0x01, 0x00, 0xAB, 0x0C)

        // The scan result list is ignored, and the status read that follows answers the scan.
        connection.getWifiList({ }, service)
        read(BLEServiceUUID.UUID_STATUS, 0x00, 0x00)
        connection.setWifiCredentials(WifiCredentials("Home", "secret", SSIDResult.SSID_FLAG.wpa2, WifiBandMode.WIFI_5GHZ), service)
        service.setIVAndSalted(ByteArray(16), ByteArray(8))
        service.connectWiFi(ByteArray(16), ByteArray(32), object : WiFiConnectionCallback {
            override fun onWiFiConnectionSuccess() { outcomes.add("paired") }
            override fun onWiFiConnectionFailure(errorCode: Int) { outcomes.add("error $errorCode") }
        })
    }

    @Test
    fun bridgeReportingPairedCompletesTheWiFiConnectionOnce() {
        // A status meaning paired; the poll reads it back and the callback records "paired".
        status(0x00, 0x02)
        awaitOutcome("paired")
        // The pause leaves time for any repeated report, so the exact list then shows success was
        // reported only once.
        Thread.sleep(300)

        assertEquals(listOf("discovered ab0c", "paired"), outcomes)
    }

    @Test
    fun errorBitWinsOverPairedAndCarriesTheBridgesErrorCode() {
        // The status carries the error flag together with paired and an error code, and the test
        // expects the outcome "error 7".
        status(0x80, 0x02, 0x00, 0x07)
        awaitOutcome("error 7")

        // Only the first two outcomes are checked, since more may arrive after the error.
        assertEquals(listOf("discovered ab0c", "error 7"), outcomes.take(2))
    }

    /** The pairing poll started by the pair command reads this value back through the GATT callback. */
    private fun status(vararg bytes: Int) {
        // Only the value is set here; the read comes from the pairing poll, whereas read() calls
        // the callback directly.
        bridge.getCharacteristic(BLEServiceUUID.UUID_STATUS).value = ByteArray(bytes.size) { bytes[it].toByte() }
    }

    private fun awaitOutcome(outcome: String) {
        // Gives up after five seconds without failing, so a missing outcome shows up in the
        // assertion that follows.
        val end = System.currentTimeMillis() + 5000
        while (outcome !in outcomes && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
    }

    private fun read(id: UUID, vararg bytes: Int) {
        val characteristic = bridge.getCharacteristic(id)
        characteristic.value = ByteArray(bytes.size) { bytes[it].toByte() }
        // Calls onCharacteristicRead with GATT_SUCCESS directly, as if the bridge had answered a
        // read.
        shadowOf(gatt).gattCallback.onCharacteristicRead(gatt, characteristic, BluetoothGatt.GATT_SUCCESS)
    }
}
