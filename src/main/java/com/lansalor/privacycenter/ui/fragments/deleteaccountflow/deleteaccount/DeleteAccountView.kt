/*
 * Contract between the delete-account screen and its presenter. The view shows button state,
 * errors and the list of devices that failed to clear, and it forwards input and taps back through
 * ActionsListener.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.deleteaccount

import com.lansalor.privacycenter.domain.model.ArloDevice
import com.lansalor.privacycenter.ui.PrivacyCenterView

interface DeleteAccountView : PrivacyCenterView {
    /**
     * Nullable; the presenter navigates through it only after a successful removal and skips
     * navigation when it is null.
     */
    val deleteAccountRouter: DeleteAccountRouter?

    fun init(actionsListener: ActionsListener)

    fun setIsPasswordIncorrect(isIncorrect: Boolean)

    fun setClearLocalStorageFailedDevices(arloDevices: List<ArloDevice>)

    fun setDeleteButtonAvailable(isAvailable: Boolean)

    fun showFailedMessage()

    fun showIncorrectEmailOrPassword()

    fun showMessage(message: String)

    interface ActionsListener {
        fun onEmailChanged(email: String)

        fun onPasswordChanged(password: String)

        fun onValidateCredentials()

        fun onDeleteAccount()

        fun onResetAllDevices()

        fun onDeleteArloContent()
    }
}
