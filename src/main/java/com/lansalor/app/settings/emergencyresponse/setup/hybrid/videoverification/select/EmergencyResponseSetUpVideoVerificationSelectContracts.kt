/*
 * Declares the contract for the device selection step. The View receives the device rows to show,
 * and the Presenter handles the terms click, per-device switch changes and continue.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.videoverification.select

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EmergencyResponseSetUpVideoVerificationSelectContracts {

    interface View : BaseView {

        fun setItems(items: List<VideoVerificationDevicesDisplay>)

    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun onTosClick()

        /**
         * Takes the same id and checked value that the devices adapter reports when a row's switch
         * changes.
         */
        abstract fun checkVideoVerificationDevicesDisplay(deviceUniqueId: String, checked: Boolean)

        abstract fun onContinueClick()

    }

}
