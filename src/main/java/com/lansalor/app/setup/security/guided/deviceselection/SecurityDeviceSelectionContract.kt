/*
 * Defines the view and presenter contract for the security device selection screen. The view
 * receives the setup flow state, a setup-complete flag and the device list. The presenter extends
 * the paired-device base presenter over a SecurityDevicePairedFlow and handles the secondary
 * action and the choice of a device.
 */
package com.lansalor.app.setup.security.guided.deviceselection

import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.security.guided.SecurityDevicePairedFlow
import com.lansalor.app.setup.security.guided.base.paired.PairedDeviceBasePresenter
import com.lansalor.app.setup.security.guided.base.paired.PairedDeviceBaseView
import com.lansalor.app.setup.security.guided.data.SecurityDevice

interface SecurityDeviceSelectionContract {
    interface SelectionView : PairedDeviceBaseView {
        fun setSetupFlowState(flowState: SetupFlowState)
        fun setSecurityDeviceSetupComplete(isComplete: Boolean)
        fun setSecurityDevices(devices: List<SecurityDevice>)
    }

    /**
     * The flow is exposed as a public property and is also passed to the base presenter.
     */
    abstract class SelectionPresenter(val setupFlow: SecurityDevicePairedFlow) :
        PairedDeviceBasePresenter<SelectionView>(setupFlow) {
        abstract fun onSecondaryActionClick()
        abstract fun onSecurityDeviceSelection(device: SecurityDevice)
    }
}
