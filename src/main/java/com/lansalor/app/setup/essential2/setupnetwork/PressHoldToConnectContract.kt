package com.lansalor.app.setup.essential2.setupnetwork

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.app.setup.bridge.BluetoothPermissionChecker

interface PressHoldToConnectContract {

    /**
     * The view scans while visible; Next is enabled only once a device has connected.
     */
    interface View : SetupBaseView {
        fun enableNextButton(isEnabled: Boolean)

        fun createPermissionChecker(): BluetoothPermissionChecker

        fun onBackClick()
    }

    abstract class Presenter : SetupBasePresenter<View>()
}
