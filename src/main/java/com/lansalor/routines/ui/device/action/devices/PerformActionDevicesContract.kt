/*
 * The MVP contract for picking the devices that perform an action. The presenter listens through
 * ActionListener for each device toggle and for Next. It drives the view with the device list, the
 * selected ids, the Next state and the finished action.
 */
package com.lansalor.routines.ui.device.action.devices

import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface PerformActionDevicesContract {
    interface View : BaseView {
        fun setActionListener(listener: ActionListener)
        fun showDevices(allAcceptableArloDevices: List<ArloDevice>, selectedDevices: List<DeviceId>)
        fun setNextEnabled(enabled: Boolean)
        fun finish(action: DeviceAction)
    }

    abstract class Presenter : BasePresenter<View>()

    interface ActionListener {
        fun onDeviceChanged(deviceId: DeviceId, selected: Boolean)
        fun onNext()
    }
}
