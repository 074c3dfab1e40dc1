/*
 * Runs the bridge setup flow under Robolectric. The flow is reached from product selection through
 * the SetupFlowCoordinator rules, reads a serial and key from a scanned QR code, and picks pages
 * from the Bluetooth state, its GATT connection and the Wi-Fi result. Tests walk pages with
 * advance, so each step depends on the page made current before it. FakeSetupHost counts each move
 * to the next page in nextCalls, which shows whether a scan was accepted.
 */
package com.lansalor.app.setup.bridge

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import com.lansalor.app.setup.FakeSetupHost
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.QRCodeProcessingCallback
import com.lansalor.app.setup.flow.rules.NextFlowRule
import com.lansalor.app.setup.flow.rules.SetupFlowCoordinator
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.ble.BridgeGattService
import com.lansalor.ble.connect.BLEConnectionCallback
import com.lansalor.ble.connect.BLEConnectionManager
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BridgeSetupFlowTest {

    private val host = FakeSetupHost()
    private val session = FakeSetupHost.sessionModel(host)
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Uses the full rule list, so these tests reach flows the same way the app's coordinator does.
     */
    private val coordinator = SetupFlowCoordinator(NextFlowRule.getAllRules())
    /**
     * A getter, so each use asks the test application's BluetoothManager for its adapter again.
     */
    private val adapter: BluetoothAdapter get() = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /**
     * Makes the next page model current and returns its type; returns null and keeps the current
     * page when the flow has no next page.
     */
    private fun BridgeSetupFlow.advance(): SetupPageType? = nextSetupPageModel?.also { currentSetupPageModel = it }?.setupPageType

    /**
     * Builds a bare informational page of the given type, so a test can put the flow on any page
     * directly.
     */
    private fun page(type: SetupPageType) = SetupPageModel.Builder(type, SetupInformationalFragment::class.java).create()

    /**
     * The first rules pass yields product selection, which is stored as the session's flow, put on
     * its first page and given the bridge; the second pass then yields the flow for that product.
     */
    private fun bridgeChosen(): Any? {
        val selection = coordinator.getNextFlow(host.state(app.resources))!!.also { session.setupFlow = it } as ProductSelectionSetupFlow
        selection.currentSetupPageModel = selection.nextSetupPageModel
        selection.onProductSelected(ProductType.bridge)
        return coordinator.getNextFlow(host.state(app.resources))
    }

    /**
     * Returns the accepted flag that the callback reports; the !! throws if onQRCodeScanned
     * returned without calling back.
     */
    private fun BridgeSetupFlow.scan(qr: String): Boolean {
        var accepted: Boolean? = null
        onQRCodeScanned(qr, QRCodeProcessingCallback { ok, _ -> accepted = ok })
        return accepted!!
    }

    @Test
    fun bridgeFromProductSelectionReadsItsQrCodeThenIsPoweredSyncedAndLookedForOverBluetooth() {
        val flow = bridgeChosen() as BridgeSetupFlow

        assertEquals(SetupPageType.scanQr, flow.advance())
        // Taken after the scan page is shown, so only the move caused by an accepted scan is
        // counted.
        val nextCalls = host.nextCalls
        assertEquals(true, flow.scan("v=1&SN=4R1B&K=0A1bFF"))
        assertEquals("4R1B", flow.serialNumber)
        // K is read as hex digit pairs in either letter case: 0A, 1b and FF become 0x0A, 0x1B and
        // 0xFF.
        assertArrayEquals(byteArrayOf(0x0A, 0x1B, 0xFF.toByte()), flow.bridgeKey)
        assertEquals(nextCalls + 1, host.nextCalls)

        // With a GATT service built from the parsed key but no connected device, the pages run
        // through discovery to discoveryFailed and then return to scanQr.
        flow.bridgeGattService = BridgeGattService(null, flow.bridgeKey)
        assertEquals(listOf(SetupPageType.powerDevice, SetupPageType.pressSync, SetupPageType.discovery, SetupPageType.discoveryFailed, SetupPageType.scanQr),
            (1..5).map { flow.advance() })
    }

    @Test
    fun withBluetoothOffItIsAskedForFirst() {
        // Turning off the shadow adapter puts ble_enable before the QR scan page.
        shadowOf(adapter).setEnabled(false)
        val flow = BridgeSetupFlow(app.resources, session, host, false)
        assertEquals(listOf(SetupPageType.ble_enable, SetupPageType.scanQr), (1..2).map { flow.advance() })
    }

    @Test
    fun qrCodesWithoutSerialOrWithAnOddKeyAreRejectedAndSetupStays() {
        val flow = BridgeSetupFlow(app.resources, session, host, false)
        // None of the four texts is accepted: an empty serial, a key with an odd count of hex
        // digits, no key at all, and text that is not key=value pairs.
        flow.currentSetupPageModel = page(SetupPageType.scanQr)
        assertEquals(listOf(false, false, false, false),
            listOf("v=1&SN=&K=0A1B", "v=1&SN=4R1B&K=0A1", "v=1&SN=4R1B", "garbage").map { flow.scan(it) })
        assertNull(flow.serialNumber)
        // No rejected scan moves the flow on, and serialNumber stays null.
        assertEquals(0, host.nextCalls)
    }

    @Test
    fun aConnectedBridgeGoesToItsNetworkListAndLosingItOrTheWifiLeadsToRecoveryPages() {
        val flow = BridgeSetupFlow(app.resources, session, host, false)
        val gatt = BridgeGattService(object : BLEConnectionCallback {
            override fun onConnectionSuccess() {}
            override fun onConnectionFailure() {}
        }, byteArrayOf(1))
        // Registers a shadow device under serial 4R1B, connects the GATT service to it and has the
        // shadow report the connection, so the flow holds a connected bridge.
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        BLEConnectionManager(app).apply { setBLEDeviceList(hashMapOf("4R1B" to device)) }.connect("4R1B", gatt)
        shadowOf(device).bluetoothGatts.single().let { shadowOf(it).notifyConnection(device.address) }
        flow.bridgeGattService = gatt
        // The discovered device carries the same id as the connected entry.
        flow.discoveredDevice = BaseStation().apply { deviceId = "4R1B" }

        flow.currentSetupPageModel = page(SetupPageType.discovery)
        assertEquals(listOf(SetupPageType.discoverySuccess, SetupPageType.wifiList, SetupPageType.wifiPassword, SetupPageType.connectWiFi, SetupPageType.bridgeName),
            (1..5).map { flow.advance() })

        // A failed Wi-Fi join turns the page after connectWiFi into connectionFailed, which leads
        // back to powerDevice.
        flow.setWifiConnectionSuccess(false)
        flow.currentSetupPageModel = page(SetupPageType.connectWiFi)
        assertEquals(SetupPageType.connectionFailed, flow.advance())
        assertEquals(SetupPageType.powerDevice, flow.advance())

        // The Bluetooth link timed out while the network was being chosen or typed.
        flow.setBridgeBLETimeout(true)
        flow.currentSetupPageModel = page(SetupPageType.wifiList)
        // On wifiList with the timeout flag set, the secondary action is connectManually and the
        // main action goes to discoveryFailed, which offers factoryReset as its secondary action.
        assertEquals(SetupPageType.connectManually, flow.secondaryActionSetupPageModel!!.setupPageType)
        assertEquals(SetupPageType.discoveryFailed, flow.advance())
        assertEquals(SetupPageType.factoryReset, flow.secondaryActionSetupPageModel!!.setupPageType)
        flow.currentSetupPageModel = page(SetupPageType.connectManually)
        // Manual connection also ends on discoveryFailed while the timeout flag stays set.
        assertEquals(SetupPageType.discoveryFailed, flow.advance())
    }
}
