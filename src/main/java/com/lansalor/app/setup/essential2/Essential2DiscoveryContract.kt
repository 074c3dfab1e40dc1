/*
 * Declares the presenter, view and action listener of the Essential2 discovery screen. The view
 * shows name, model, battery and errors and is handed a listener that takes setup and scan
 * requests.
 */
package com.lansalor.app.setup.essential2

import com.lansalor.ble.model.BLEDevice
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface Essential2DiscoveryContract {

    abstract class Presenter : BasePresenter<View>() {
        abstract fun updateUIInfo()
    }

    interface View : BaseView {

        fun setDeviceName(deviceName: String?)

        fun setDeviceModel(model: Essential2DeviceType?)

        fun setBatteryLevel(batteryLevel: Int, isCharging: Boolean)

        fun finishScanBleDevices()

        fun setActionListener(actionListener: ActionListener?)

        fun handleError(errorMsg: String?)
    }

    interface ActionListener {
        fun onSetup()

        fun scanDevice(bleDevice: BLEDevice?)
    }
}
