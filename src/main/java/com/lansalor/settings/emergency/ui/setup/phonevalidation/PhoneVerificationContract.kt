/*
 * Declares the presenter–view contract for phone verification: the view forwards the user's verify
 * and resend actions, and the presenter drives the view's error, code and navigation state.
 */
package com.lansalor.settings.emergency.ui.setup.phonevalidation

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface PhoneVerificationContract {

    /**
     * The presenter is bound to View and also implements ActionListener, so the view calls it
     * directly for user actions.
     */
    abstract class Presenter: BasePresenter<View>(), ActionListener

    interface ActionListener {
        fun onVerify(verificationCode: String)
        fun onResendCode()
    }

    interface View: BaseView {
        fun changeErrorHintVisibility(isVisible: Boolean)
        fun setVerificationCode(verificationCode: String)
        fun showErrorMessage()
        fun navigateToNextScreen(userLocationId: String, isVideoVerificationAllowed: Boolean)
    }
}
