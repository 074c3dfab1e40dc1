/*
 * Pairs the all-set screen's view, which toggles a continue button and exposes a nullable router,
 * with a presenter that handles continue taps and page changes.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.allset

import com.lansalor.app.settings.emergencyresponse.setup.hybrid.EmergencyResponseSetUpNativeContracts
import com.lansalor.base.clean.ui.BaseView

internal interface EmergencyResponseSetUpAllSetContracts {
    interface View : BaseView {
        val router: EmergencyResponseSetUpNativeContracts.Router?
        fun showContinueButton(isVisible: Boolean)
    }
    interface Presenter {
        fun onContinueAction()
        fun onPageChange(position: AllSetPage)
    }
}
