/*
 * MVP contract for the video verification education step: the presenter is itself the action
 * listener, and its continue and skip actions each map to one router navigation.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.education

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

internal interface SetUpVideoVerificationEducationContract {
    interface View : BaseView {
    }

    abstract class Presenter : BasePresenter<View>(), ActionListener

    interface Router {
        fun navigateToVideoVerificationSetup()
        fun navigateToAllSet()
    }

    interface ActionListener {
        fun onContinue()
        fun onSkip()
    }
}
