/*
 * Connects to the BLE device the user picks through the setup flow, records the outcome in the
 * flow's isBLEConnected flag and tells the view to finish the scan step. On bind it registers
 * itself as the view's action listener. On unbind it clears that listener and resets the connected
 * flag.
 */
package com.lansalor.app.setup.essential2.blescan

import com.lansalor.app.setup.bellchime.parrot.NetworkSetupFlowListener
import com.lansalor.ble.connect.BLEConnectionCallback
import com.lansalor.ble.model.BLEDevice

class Essential2DiscoveryDevicesPresenter(setupFlow: NetworkSetupFlowListener?) :
    Essential2DiscoveryDevicesContract.Presenter(), Essential2DiscoveryDevicesContract.ActionListener {

    private val setupFlow: NetworkSetupFlowListener?

    init {
        this.setupFlow = setupFlow
    }

    override fun bind(view: Essential2DiscoveryDevicesContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun unbind() {
        super.unbind()
        view?.setActionListener(null)
        // The flag is reset here even after a successful connection.
        setupFlow?.isBLEConnected = false
    }

    override fun onSetup() {}

    override fun connectToBLEDevice(bleDevice: BLEDevice) {
        setupFlow?.connectToBLEDevice(bleDevice, object : BLEConnectionCallback {
            override fun onConnectionSuccess() {
                setupFlow.isBLEConnected = true
                view?.finishScanBleDevices()
            }

            override fun onConnectionFailure() {
                setupFlow.isBLEConnected = false
                view?.finishScanBleDevices()
                // On failure the view first ends the scan step and moves the flow on, and only
                // then reports the error.
                view?.handleError("Failed to connect device")
            }
        })
    }
}
