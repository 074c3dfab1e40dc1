/*
 * Defines the contract between a deletion-step screen and its presenter. The presenter calls the
 * show methods and routers, and the view sends back and next actions through the listener it
 * receives in init.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps

import com.lansalor.privacycenter.ui.PrivacyCenterView
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter

interface StepDeleteAccountView : PrivacyCenterView {

    fun init(listener: ActionsListener)

    fun showDevicesRemovedView()
    fun showCloudClearedView()

    fun showDeletingIsFinishedView()

    /**
     * Both routers are nullable, and the presenter uses safe calls, so a null router skips
     * navigation.
     */
    val arloExternalRouter: ArloExternalRouter?
    val stepDeleteAccountRouter: StepDeleteAccountRouter?

    fun showDeletingErrorsView(clearLocalStorageFailedDeviceNames: String)

    interface StepDeleteAccountRouter {
        fun toDeleteCloud()
        fun toResetDevices()
        fun toBackScreen()
        fun toDeleteAccount()
    }

    interface ActionsListener {
        fun onBack()
        fun onNext()
    }
}
