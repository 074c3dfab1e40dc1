/*
 * Declares the contract for the video verification education screen. The View adds nothing beyond
 * BaseView, and the Presenter exposes the two button actions the fragment forwards to it.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.videoverification.education

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EmergencyResponseSetUpVideoVerificationEducationContracts {

    interface View: BaseView {

    }

    abstract class Presenter :
            BasePresenter<View>() {

        abstract fun onContinueClick()

        abstract fun onSetUpLaterClick()

    }

}
