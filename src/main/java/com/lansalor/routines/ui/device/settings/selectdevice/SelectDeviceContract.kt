/*
 * Declares the pieces of a device-selection screen and how they talk to each other. The presenter
 * updates the View. The View sends user taps back through the ActionListener. The Router carries
 * out navigation.
 */
package com.lansalor.routines.ui.device.settings.selectdevice

import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface SelectDeviceContract {

    interface Router {
        fun toSettingsList(deviceId: DeviceId, deviceName: String)
    }

    interface View : BaseView {
        /**
         * Passing null detaches the listener, which the presenter does on unbind.
         */
        fun setActionListener(actionListener: ActionListener?)

        fun setDevices(devices: List<ArloDevice>, selectedDevice: ArloDevice?)
        fun setNextEnabled(isEnabled: Boolean)
        fun getRouter(): Router?
    }

    interface ActionListener {
        fun onDeviceSelected(device: ArloDevice)
        fun onNext()
    }

    abstract class Presenter : BasePresenter<SelectDeviceContract.View>()
}
