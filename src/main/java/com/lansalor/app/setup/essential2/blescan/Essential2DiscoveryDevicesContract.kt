/*
 * Declares the device list screen's parts. The view ends the scan step, shows errors and is given
 * an action listener, through which it asks for setup or for a connection to a chosen BLE device.
 */
package com.lansalor.app.setup.essential2.blescan

import com.lansalor.ble.model.BLEDevice
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface Essential2DiscoveryDevicesContract {

    abstract class Presenter : BasePresenter<View>()

    interface View : BaseView {

        fun finishScanBleDevices()
        fun setActionListener(actionListener: ActionListener?)

        fun handleError(errorMsg: String?)
    }

    interface ActionListener {
        fun onSetup()
        fun connectToBLEDevice(bleDevice: BLEDevice)
    }
}
