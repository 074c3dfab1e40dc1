package com.lansalor.app.setup.essential2

import com.lansalor.app.setup.bellchime.parrot.NetworkSetupFlowListener
import com.lansalor.ble.connect.BLEConnectionCallback
import com.lansalor.ble.model.BLEDevice

/**
 * Shows the one discovered device and, on setup, connects to it over Bluetooth.
 */
class Essential2DiscoveryPresenter(
    private val setupFlow: NetworkSetupFlowListener?,
    private val discoveryInfo: BLEDiscoveryInfo,
    private val deviceTypeOf: (String?) -> Essential2DeviceType,
) : Essential2DiscoveryContract.Presenter(), Essential2DiscoveryContract.ActionListener {

    override fun bind(view: Essential2DiscoveryContract.View) {
        super.bind(view)
        view.setActionListener(this)
        updateUIInfo()
    }

    override fun unbind() {
        view?.setActionListener(null)
        super.unbind()
    }

    override fun updateUIInfo() {
        view?.let {
            it.setDeviceName(discoveryInfo.deviceName)
            it.setDeviceModel(deviceTypeOf(discoveryInfo.modelId))
            it.setBatteryLevel(discoveryInfo.batteryLevel, discoveryInfo.isCharging)
        }
    }

    override fun onSetup() {
        scanDevice(BLEDevice(discoveryInfo.deviceName, discoveryInfo.serialNumber))
    }

    /**
     * A null device, or no flow to connect through, ends the scan without connecting. The device is
     * scanned for by its serial number first: the connection reaches only a device the scan found.
     */
    override fun scanDevice(bleDevice: BLEDevice?) {
        val flow = setupFlow
        if (bleDevice == null || flow == null) {
            view?.finishScanBleDevices()
            return
        }
        flow.startScanBleDevices(bleDevice.serialNumber) { found, error, device ->
            if (!found || device == null) view?.handleError(error ?: "Failed to connect device")
            else connect(flow, device)
        }
    }

    private fun connect(flow: NetworkSetupFlowListener, bleDevice: BLEDevice) {
        flow.connectToBLEDevice(bleDevice, object : BLEConnectionCallback {
            override fun onConnectionSuccess() {
                flow.isBLEConnected = true
                view?.finishScanBleDevices()
            }

            override fun onConnectionFailure() {
                flow.isBLEConnected = false
                view?.handleError("Failed to connect device")
            }
        })
    }
}
