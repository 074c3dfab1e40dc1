/*
 * Tests that the scan-list presenter connects to a chosen Bluetooth device through the setup
 * flow's NetworkSetupFlowListener and reports the outcome to its view. The Flow stub records each
 * serial it is asked to connect and calls back success or failure at once. Screen records finish
 * and error events, and its post accepts runnables without running them. pick binds a presenter to
 * a new Screen and chooses one device through the listener the presenter gave the view during
 * bind.
 */
package com.lansalor.app.setup.essential2.blescan

import com.lansalor.app.setup.bellchime.parrot.NetworkSetupFlowListener
import com.lansalor.ble.connect.BLEConnectionCallback
import com.lansalor.ble.connect.ServiceDiscoveryCallback
import com.lansalor.ble.manager.BLEDeviceManager
import com.lansalor.ble.model.BLEDevice
import com.lansalor.ble.model.SSIDResult
import com.lansalor.ble.model.WifiCredentials
import com.lansalor.ble.scan.WiFiScanCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Picking a doorbell from the Bluetooth scan list connects to it through the setup flow. */
@RunWith(RobolectricTestRunner::class)
class Essential2DiscoveryDevicesPresenterTest {

    /**
     * connects picks which callback the stub calls from connectToBLEDevice.
     */
    private class Flow(val connects: Boolean) : NetworkSetupFlowListener {
        override var isBLEConnected = false
        override var isDiscoverServiceCompleted = false
        override val bleDeviceConnect: BLEDevice? = null
        val asked = mutableListOf<String>()
        override fun connectToBLEDevice(bleDevice: BLEDevice, bleConnectionCallback: BLEConnectionCallback) {
            asked += bleDevice.serialNumber
            if (connects) bleConnectionCallback.onConnectionSuccess() else bleConnectionCallback.onConnectionFailure()
        }
        override fun startScanBleDevices(selectedSerialNumber: String, onScanCompleted: (Boolean, String?, BLEDevice?) -> Unit) {}
        override fun stopScanBleDevices() {}
        override fun disconnectBLE() {}
        override fun setBleDeviceManage(bleDeviceManager: BLEDeviceManager) {}
        override fun getWifiList(wiFiScanCallback: WiFiScanCallback) {}
        override fun discoverService(onServiceDiscovered: (String) -> Unit, serviceDiscoveryCallback: ServiceDiscoveryCallback) {}
        override fun setNetworkInfo(wifiCredentials: WifiCredentials) {}
        override fun onNetworkEntered(ssid: SSIDResult) {}
        override fun onFindAnotherNetworkClicked() {}
    }

    private class Screen : Essential2DiscoveryDevicesContract.View {
        var listener: Essential2DiscoveryDevicesContract.ActionListener? = null
        val events = mutableListOf<String?>()
        override fun finishScanBleDevices() { events += "finished" }
        override fun setActionListener(actionListener: Essential2DiscoveryDevicesContract.ActionListener?) { listener = actionListener }
        override fun handleError(errorMsg: String?) { events += errorMsg }
        override fun startLoading() {}
        override fun stopLoading() {}
        override fun post(runnable: () -> Unit) = true
        override fun finish() {}
    }

    private fun pick(flow: Flow): Pair<Essential2DiscoveryDevicesPresenter, Screen> {
        val screen = Screen()
        val presenter = Essential2DiscoveryDevicesPresenter(flow).apply { bind(screen) }
        // The listener is only there because bind handed it to the view.
        screen.listener!!.connectToBLEDevice(BLEDevice("Doorbell", "SN1"))
        return presenter to screen
    }

    @Test
    fun chosenDoorbellIsConnectedAndAFailureIsReportedAfterTheScanScreenCloses() {
        val ok = Flow(connects = true)
        val (presenter, screen) = pick(ok)
        assertEquals(listOf("SN1"), ok.asked)
        // Success sets the flow's connection flag and finishes the scan screen.
        assertEquals(true, ok.isBLEConnected)
        assertEquals(listOf<String?>("finished"), screen.events)

        // Leaving the screen drops the connection mark.
        presenter.unbind()
        // Unbinding sets the flag back to false.
        assertEquals(false, ok.isBLEConnected)

        val refused = Flow(connects = false)
        // On failure the screen is finished first and the error follows; the flag stays false.
        assertEquals(listOf<String?>("finished", "Failed to connect device"), pick(refused).second.events)
        assertEquals(false, refused.isBLEConnected)
    }
}
