/*
 * Runs a Bluetooth setup screen: when the view becomes visible it asks for location and then
 * Bluetooth permission, scans through the setup flow, and connects to each device a scan reports
 * successfully. Next is enabled only after a connection succeeds. bind hands the device manager to
 * the flow and creates the permission checker, which unbind clears, so bind must come before the
 * view is shown. Hiding the view stops the scan.
 */
package com.lansalor.app.setup.essential2.setupnetwork

import com.lansalor.app.setup.bellchime.parrot.NetworkSetupFlowListener
import com.lansalor.app.setup.bridge.BluetoothPermissionChecker
import com.lansalor.ble.connect.BLEConnectionCallback
import com.lansalor.ble.manager.BLEDeviceManager
import com.lansalor.ble.model.BLEDevice
import kotlinx.coroutines.launch

class PressHoldToConnectPresenter(
    private val setupFlow: NetworkSetupFlowListener?,
    private val bleDeviceManager: BLEDeviceManager,
) : PressHoldToConnectContract.Presenter() {

    private var bluetoothPermissionChecker: BluetoothPermissionChecker? = null

    override fun bind(view: PressHoldToConnectContract.View) {
        super.bind(view)
        setupFlow?.setBleDeviceManage(bleDeviceManager)
        // If the view returns no checker, both permission requests count as refused, so the screen
        // stops and goes back.
        bluetoothPermissionChecker = view.createPermissionChecker()
    }

    override fun unbind() {
        super.unbind()

        bluetoothPermissionChecker = null
    }

    override fun onViewVisible() {
        super.onViewVisible()
        startScanBleDevices()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        stopScanBleDevices()
    }

    private fun startScanBleDevices() {
        // Next stays disabled until onConnectionSuccess enables it.
        view?.enableNextButton(false)
        presenterScope.launch {
            val requestedLocation =
                bluetoothPermissionChecker?.requestLocationPermissionIfNeeded() ?: false
            // Refusing location stops the scan and leaves the screen. Refusing Bluetooth only
            // skips the scan, leaving the screen open with Next disabled.
            if (!requestedLocation) {
                stopScanBleDevices()
                view?.onBackClick()
                return@launch
            }

            val requestedBluetooth =
                bluetoothPermissionChecker?.requestBluetoothPermissionIfNeeded() ?: false
            if (requestedBluetooth) {
                setupFlow?.startScanBleDevices { success, error, device ->
                    if (success && device != null) {
                        connectToDevice(device)
                    } else {
                        // A failed result, or a success without a device, disables Next and shows
                        // an error only when the error text is non-null.
                        view?.let { view ->
                            view.enableNextButton(false)
                            error?.let { text -> view.setError(text) }
                        }
                    }
                }
            }
        }
    }

    private fun stopScanBleDevices() {
        setupFlow?.stopScanBleDevices()
    }

    private fun connectToDevice(bleDevice: BLEDevice) {
        setupFlow?.connectToBLEDevice(bleDevice, object : BLEConnectionCallback {
            override fun onConnectionSuccess() {
                // Connection results are launched in presenterScope, so the flag and view updates
                // run in that scope.
                presenterScope.launch {
                    setupFlow.isBLEConnected = true
                    view?.enableNextButton(true)
                }
            }

            override fun onConnectionFailure() {
                presenterScope.launch {
                    setupFlow.isBLEConnected = false
                    view?.enableNextButton(false)
                    view?.setError("Failed to connect device")
                }
            }
        })
    }
}
