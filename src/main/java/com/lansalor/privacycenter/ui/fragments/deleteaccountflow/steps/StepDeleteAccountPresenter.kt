/*
 * Drives one screen of the account-deletion flow, where the constructor's step decides the content
 * onViewVisible shows and where onBack and onNext lead. On DeletingFinished both actions show
 * loading, log out in presenterScope and then open login. Other steps navigate through the view's
 * step router.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.privacycenter.domain.LogoutInteractorFactory
import com.lansalor.privacycenter.ui.PrivacyCenterPresenter
import kotlinx.coroutines.launch

/**
 * The step is fixed for the presenter's life, so each instance serves one screen.
 * clearLocalStorageFailedDeviceNames reaches the view unchanged.
 */
class StepDeleteAccountPresenter(
    private val step: DeleteStepModel,
    private val clearLocalStorageFailedDeviceNames: String,
    private val logoutInteractorFactory: LogoutInteractorFactory,
    internetAvailabilityFlowFactory: InternetAvailabilityFlowFactory
) : PrivacyCenterPresenter<StepDeleteAccountView>(internetAvailabilityFlowFactory), StepDeleteAccountView.ActionsListener {

    override fun bind(view: StepDeleteAccountView) {
        super.bind(view)
        // This registers the presenter as the view's ActionsListener, so the view's back and next
        // actions arrive at onBack and onNext.
        view.init(this)
    }

    override fun onViewVisible() {
        // ResetDevices, and any step not listed here, only logs and shows nothing.
        when (step) {
            DeleteStepModel.DeleteAccount -> {
                view?.showCloudClearedView()
            }
            DeleteStepModel.DeletingFinished -> {
                view?.showDeletingIsFinishedView()
                view?.showDeletingErrorsView(clearLocalStorageFailedDeviceNames)
            }
            DeleteStepModel.ClearCloud -> {
                view?.showDevicesRemovedView()
            }
            else -> {
                ArloLog.d(TAG, "unsupported step: $step")
            }
        }
    }

    override fun onBack() {
        when (step) {
            // From the finished step, back goes to login instead of the previous screen, and
            // like onNext it logs out first.
            DeleteStepModel.DeletingFinished -> {
                view?.startLoading()
                logoutAndToLogin()
            }
            else -> {
                // Every step other than DeletingFinished simply returns to the previous screen.
                view?.stepDeleteAccountRouter?.toBackScreen()
            }
        }
    }

    override fun onNext() {
        when (step) {
            // ClearCloud, ResetDevices and DeleteAccount each go to their own route, and any other
            // step ignores next.
            DeleteStepModel.ClearCloud -> view?.stepDeleteAccountRouter?.toDeleteCloud()
            DeleteStepModel.ResetDevices -> view?.stepDeleteAccountRouter?.toResetDevices()
            DeleteStepModel.DeleteAccount -> {
                view?.stepDeleteAccountRouter?.toDeleteAccount()
            }
            DeleteStepModel.DeletingFinished -> {
                // Loading is not stopped here because the login screen follows the logout.
                view?.startLoading()
                logoutAndToLogin()
            }
            else -> {}
        }
    }

    private fun logoutAndToLogin() {
        // Navigation runs only after the logout call returns or throws. A null view turns the view
        // calls into no-ops.
        presenterScope.launch {
            // A failed logout still leads to the login screen.
            try {
                logoutInteractorFactory.createInteractor(null).invoke()
            } catch (ignore: Throwable) {
            }
            view?.arloExternalRouter?.toLoginScreen()
        }
    }
}
