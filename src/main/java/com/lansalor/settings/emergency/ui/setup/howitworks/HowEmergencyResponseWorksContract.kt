/*
 * Defines the MVP contract for the how-it-works screen: the view shows the start button and
 * errors, and it exposes a router to the three following setup steps.
 */
package com.lansalor.settings.emergency.ui.setup.howitworks

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

internal interface HowEmergencyResponseWorksContract {
    interface View : BaseView {
        val router: Router
        fun showStartSetupButton(isVisible: Boolean)
        fun showErrorMessage()
    }

    interface Router {
        fun navigateToAddressIssueStep()
        fun navigateToProvideInfoInEnglishStep()
        fun navigateToPhoneSetupStep()
    }

    interface ActionListener {
        fun onStartSetupButtonClick()
    }

    abstract class Presenter : BasePresenter<View>(), ActionListener
}
