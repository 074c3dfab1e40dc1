/*
 * Drives the delete-account screen. It enables the delete button from the typed email, the typed
 * password and connectivity, then checks the typed credentials against the ones it was built with.
 * On a match it runs a three-stage chain: clear content, then reset and reload any devices, then
 * remove the account and route to the finish step. Each stage shows loading, logs and reports its
 * own failures through the view, and starts the next stage itself.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.deleteaccount

import android.util.Base64
import android.util.Patterns
import com.lansalor.logger.ArloLog
import com.lansalor.privacycenter.data.account.AccountRepository
import com.lansalor.privacycenter.data.arlodevices.ArloDevicesRepository
import com.lansalor.privacycenter.domain.ClearAllArloContentInteractor
import com.lansalor.privacycenter.domain.GetAllSortedArloDevicesInteractor
import com.lansalor.privacycenter.domain.GetClearLocalStorageFailedDevices
import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.privacycenter.domain.ReloadDevicesInteractor
import com.lansalor.privacycenter.domain.RemoveAccountInteractor
import com.lansalor.privacycenter.domain.ResetAllArloDevicesInteractor
import com.lansalor.privacycenter.ui.PrivacyCenterPresenter
import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps.DeleteStepModel
import kotlinx.coroutines.launch

class DeleteAccountPresenter(
    private val userLogin: String,
    private val userPassword: String,
    private val accountRepository: AccountRepository,
    private val arloDevicesRepository: ArloDevicesRepository,
    private val getArloDevicesInteractor: GetAllSortedArloDevicesInteractor,
    private val reloadDevicesInteractor: ReloadDevicesInteractor,
    private val clearAllArloContentInteractor: ClearAllArloContentInteractor,
    internetAvailabilityFlowFactory: InternetAvailabilityFlowFactory
) : PrivacyCenterPresenter<DeleteAccountView>(internetAvailabilityFlowFactory), DeleteAccountView.ActionsListener {

    /**
     * Latest text from the view's fields. Null until the first change callback, and read by both
     * the button check and the credential comparison.
     */
    private var userEmailText: String? = null
    private var userPasswordText: String? = null

    override fun bind(view: DeleteAccountView) {
        super.bind(view)
        // Registers this presenter as the view's listener, so field edits and button taps arrive
        // here.
        view.init(this)
    }

    override fun onEmailChanged(email: String) {
        userEmailText = email
        updateButton()
    }

    override fun onPasswordChanged(password: String) {
        userPasswordText = password
        updateButton()
    }

    /**
     * Connectivity changes re-check the button, so it turns off while offline even when the input
     * is valid.
     */
    override fun updateViewWithInternetStatus(isInternetAvailable: Boolean) {
        super.updateViewWithInternetStatus(isInternetAvailable)
        updateButton()
    }
    private fun updateButton() {
        view?.apply {
            setDeleteButtonAvailable(
                isEmailValid(userEmailText) && !userPasswordText.isNullOrEmpty() && isInternetAvailable
            )
        }
    }
    
    /**
     * URL-safe Base64 of the string's bytes with line breaks stripped, because the encoder appends
     * them. For example, "ab" becomes "YWI=" rather than "YWI=\n".
     */
    private fun encodeToBase64String(string: String) =
        Base64.encodeToString(string.toByteArray(), Base64.URL_SAFE).replace("\n", "")

    /**
     * Only an exact match of both fields starts deletion. A correct email with a wrong password
     * flags just the password; any wrong email shows the combined message whatever the password.
     */
    override fun onValidateCredentials() {
        val isCorrectLogin = isCorrectLogin()
        val isCorrectPassword = isCorrectPassword()

        if (isCorrectLogin && isCorrectPassword) {
            view?.apply { setIsPasswordIncorrect(isIncorrect = false) }
            onDeleteArloContent()
        } else if (isCorrectLogin && !isCorrectPassword) {
            view?.apply { setIsPasswordIncorrect(isIncorrect = true) }
        } else {
            view?.apply { showIncorrectEmailOrPassword() }
        }
    }

    /**
     * Final stage: sends the typed email and the encoded password for removal. A true result
     * routes to the finished step; false or a thrown error shows the failure message.
     */
    override fun onDeleteAccount() {
        presenterScope.launch {
            view?.startLoading()
            runCatching {
                val isSuccessfullyRemoved = RemoveAccountInteractor(
                    accountRepository, userEmailText!!, encodeToBase64String(userPasswordText!!)
                ).invoke()

                if (isSuccessfullyRemoved) {
                    view?.deleteAccountRouter?.toFinishDeleteAccountFlow(DeleteStepModel.DeletingFinished)
                } else {
                    view?.showFailedMessage()
                }

                isSuccessfullyRemoved
            }.onFailure {
                ArloLog.w(TAG, "Error deleting account", it)
                view?.showFailedMessage()
            }
            view?.stopLoading()
        }
    }

    /**
     * Middle stage: with no devices it goes straight to account removal; otherwise it resets them
     * all and reloads the list before removal. An error at any point here stops the chain before
     * the account is touched.
     */
    override fun onResetAllDevices() {
        presenterScope.launch {
            view?.startLoading()
            runCatching {
                val arloDevices = getArloDevicesInteractor()
                if (arloDevices.isEmpty()) {
                    onDeleteAccount()
                } else {
                    ResetAllArloDevicesInteractor(arloDevicesRepository).invoke()
                    reloadDevicesInteractor()
                    onDeleteAccount()
                }
            }.onFailure {
                ArloLog.w(TAG, "Error resetting devices", it)
                view?.showFailedMessage()
            }
            view?.stopLoading()
        }
    }

    /**
     * First stage: only the second part of the clearing result is used, to find devices whose
     * local storage failed to clear. Those devices go to the view, and the reset stage runs
     * whether or not that list is empty.
     */
    override fun onDeleteArloContent() {
        presenterScope.launch {
            view?.startLoading()
            runCatching {
                val (_, clearLocalStorageResult) = clearAllArloContentInteractor()
                val clearLocalStorageFailedDevices = GetClearLocalStorageFailedDevices(
                    clearLocalStorageDeviceStates = clearLocalStorageResult
                )()
                view?.setClearLocalStorageFailedDevices(clearLocalStorageFailedDevices)
                onResetAllDevices()
            }.onFailure {
                ArloLog.w(TAG, "Error deleting Arlo content", it)
                view?.showFailedMessage()
            }
            view?.stopLoading()
        }
    }

    /**
     * Null or empty input returns false before the pattern is applied.
     */
    private fun isEmailValid(email: String?): Boolean {
        if (email.isNullOrEmpty()) return false
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Exact, case-sensitive comparison with the login given at construction.
     */
    private fun isCorrectLogin(): Boolean {
        return userEmailText == userLogin
    }

    private fun isCorrectPassword(): Boolean {
        return userPasswordText == userPassword
    }

    /**
     * Log tag for the warnings written by the three stages.
     */
    companion object {
        private val TAG = DeleteAccountPresenter::class.java.simpleName
    }
}
