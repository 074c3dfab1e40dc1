/*
 * Tests the network-list presenter against a stubbed NetworkConnectionController. On a visit it
 * connects, discovers the service and scans, skipping steps whose flags are already set, then
 * sorts networks by level. Each failure is reported as a view error. Device answers every call at
 * once as its fields say and counts scans; Screen records shown names, errors and warnings. show
 * binds, reports the view visible and idles the main looper, so queued work has run before the
 * assertions.
 */
package com.lansalor.app.setup.essential2.setupnetwork

import android.os.Looper
import com.lansalor.app.setup.bellchime.parrot.NetworkConnectionController
import com.lansalor.ble.connect.BLEConnectionCallback
import com.lansalor.ble.connect.ServiceDiscoveryCallback
import com.lansalor.ble.model.BLEDevice
import com.lansalor.ble.model.SSIDResult
import com.lansalor.ble.model.WifiCredentials
import com.lansalor.ble.scan.WiFiScanCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiManager

/** The Wi-Fi network list of the Essential 2 doorbell setup, joined to the setup flow through its network contract. */
@RunWith(RobolectricTestRunner::class)
class AvailableNetworkListPresenterTest {

    /** The part of the setup flow the presenter drives: the device answers as each test sets. */
    private class Device(override val bleDeviceConnect: BLEDevice?) : NetworkConnectionController {
        override var isBLEConnected = false
        override var isDiscoverServiceCompleted = false
        var connects = true
        var servicesFound = true
        /**
         * A scan can hand back null or an empty set; the tests expect both to give the same error.
         */
        var networks: Set<SSIDResult>? = emptySet()
        var scans = 0
        val entered = mutableListOf<String>()

        override fun getWifiList(wiFiScanCallback: WiFiScanCallback) { scans++; wiFiScanCallback.onWiFiScanFinished(networks) }
        override fun discoverService(onServiceDiscovered: (String) -> Unit, serviceDiscoveryCallback: ServiceDiscoveryCallback) {
            if (servicesFound) serviceDiscoveryCallback.onServiceDiscoverySuccess() else serviceDiscoveryCallback.onServiceDiscoveryFailure(133)
        }
        override fun connectToBLEDevice(bleDevice: BLEDevice, bleConnectionCallback: BLEConnectionCallback) {
            if (connects) bleConnectionCallback.onConnectionSuccess() else bleConnectionCallback.onConnectionFailure()
        }
        override fun setNetworkInfo(wifiCredentials: WifiCredentials) {}
        override fun onNetworkEntered(ssid: SSIDResult) { entered += ssid.ssid }
        override fun onFindAnotherNetworkClicked() {}
    }

    private class Screen : AvailableNetworkListContract.View {
        var listener: AvailableNetworkListContract.ActionListener? = null
        var shown: List<String>? = null
        val errors = mutableListOf<String?>()
        var warnings = 0
        override fun setActionListener(actionListener: AvailableNetworkListContract.ActionListener?) { listener = actionListener }
        override fun setNetworks(list: List<SSIDResult>) { shown = list.map { it.ssid } }
        /**
         * Runs the OK action at once, as if confirmed, so the weak network is still entered.
         */
        override fun showWeakNetworkWarningPopup(onOKClick: () -> Unit) { warnings++; onOKClick() }
        override fun setLoading(isLoading: Boolean) {}
        override fun setError(errorMessage: String?) { errors += errorMessage }
        override fun startLoading() {}
        override fun stopLoading() {}
        override fun post(runnable: () -> Unit) = true
        override fun finish() {}
    }

    /**
     * The level set here is what the list is sorted on.
     */
    private fun net(name: String, level: Int) = SSIDResult().apply { ssid = name; setLevel(level) }

    private fun show(device: Device, strongestOnly: Boolean = false): Screen {
        val screen = Screen()
        AvailableNetworkListPresenter(device, strongestOnly).apply { bind(screen); onViewVisible() }
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun firstVisitConnectsToTheDoorbellFindsItsServiceAndListsItsNetworksStrongestFirst() {
        val device = Device(BLEDevice("Doorbell", "SN1")).apply { networks = setOf(net("Far", -80), net("Near", -40), net("Mid", -60)) }
        val screen = show(device)

        // Sorted strongest first: -40, -60 and -80 give Near, Mid and Far.
        assertEquals(listOf("Near", "Mid", "Far"), screen.shown)
        assertTrue(device.isBLEConnected && device.isDiscoverServiceCompleted)
        assertEquals(listOf<String?>(), screen.errors)
    }

    @Test
    fun connectionServiceAndScanFailuresAreReportedAndALaterVisitOnlyRescans() {
        // With no device, the error comes before any connection attempt.
        assertEquals(listOf<String?>("Device is not connected"), show(Device(null)).errors)
        val refused = Device(BLEDevice("Doorbell", "SN1")).apply { connects = false }
        assertEquals(listOf<String?>("Failed to connect device"), show(refused).errors)
        assertEquals(false, refused.isBLEConnected)
        val noService = Device(BLEDevice("Doorbell", "SN1")).apply { servicesFound = false }
        assertEquals(listOf<String?>("Service discovery failed"), show(noService).errors)
        // A failed service discovery stops before any scan.
        assertEquals(0, noService.scans)

        // Both flags already set: connection is skipped, so connects = false has no effect, and a
        // null scan result is reported as no networks.
        val silent = Device(BLEDevice("Doorbell", "SN1")).apply { isBLEConnected = true; isDiscoverServiceCompleted = true; networks = null; connects = false }
        assertEquals(listOf<String?>("No Networks found!"), show(silent).errors)
        assertEquals(1, silent.scans)
        // Discovery marked done is enough to go straight to the scan, even with no device and no
        // connection.
        val empty = Device(null).apply { isDiscoverServiceCompleted = true }
        assertEquals(listOf<String?>("No Networks found!"), show(empty).errors)
    }

    @Test
    fun strongestListKeepsThreeAndAWeakNetworkIsOnlyTakenAfterTheWarning() {
        val device = Device(BLEDevice("Doorbell", "SN1")).apply {
            networks = setOf(net("A", -50), net("B", -90), net("C", -45), net("D", -70), net("E", -55))
        }
        val screen = show(device, strongestOnly = true)
        // The strongest-only list keeps the top three: -45, -50 and -55 give C, A and E, and -70
        // and -90 are dropped.
        assertEquals(listOf("C", "A", "E"), screen.shown)

        // Robolectric's WifiManager gives the signal level from its set share of the top level.
        ShadowWifiManager.setSignalLevelInPercent(1f)
        // At the full level share no warning is shown; at 0.67 the popup comes first, and its OK
        // still enters the network.
        screen.listener!!.onNetworkSelected(net("Strong", -40))
        assertEquals(0, screen.warnings)
        ShadowWifiManager.setSignalLevelInPercent(0.67f)
        screen.listener!!.onNetworkSelected(net("Weak", -85))
        assertEquals(1, screen.warnings)
        assertEquals(listOf("Strong", "Weak"), device.entered)
    }
}
