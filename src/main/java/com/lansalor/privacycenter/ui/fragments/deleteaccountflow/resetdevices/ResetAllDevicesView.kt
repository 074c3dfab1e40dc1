/*
 * Contract between the reset-devices presenter and its screen: listener registration plus routing
 * access.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.resetdevices

import com.lansalor.privacycenter.ui.PrivacyCenterView
import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.NextStepRouter

interface ResetAllDevicesView : PrivacyCenterView {
    interface ActionsListener {
        fun onResetAllDevices()
    }

    fun init(listener: ActionsListener)
    /**
     * Nullable, so callers must handle the absence of a router.
     */
    fun getNextStepRouter(): NextStepRouter?
}
