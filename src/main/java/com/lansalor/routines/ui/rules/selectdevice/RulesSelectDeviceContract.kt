/*
 * Defines the contract for a screen where the user picks one device for a rule. The view reports
 * picks and Next taps through ActionListener, receives the device list and the Next button state,
 * and supplies a Router that moves on to rule creation.
 */
package com.lansalor.routines.ui.rules.selectdevice

import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface RulesSelectDeviceContract {

    interface ActionListener {
        fun onDeviceSelected(device: ArloDevice)
        fun onNext()
    }

    interface View : BaseView {
        fun setActionListener(actionListener: ActionListener?)
        fun setDevices(devices: List<ArloDevice>, selectedDevice: ArloDevice?)
        fun setNextEnabled(isEnabled: Boolean)
        fun getRouter(): Router
        fun showErrorMessage()
    }

    abstract class Presenter: BasePresenter<View>()

    interface Router {
        fun toRuleCreation(modeType: ModeType, selectedDeviceId: String)
    }
}
