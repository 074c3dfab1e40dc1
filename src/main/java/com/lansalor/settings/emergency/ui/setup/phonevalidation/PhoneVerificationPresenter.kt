/*
 * Drives the phone-number verification step of emergency setup. onVerify submits the entered code,
 * then refreshes emergency and user locations in parallel, and asks the view to navigate onward
 * only if all three calls succeed; otherwise it shows the error hint. onResendCode requests a new
 * code and restarts a listener that waits for a one-time code from the provider and fills it into
 * the view. The resend job field keeps at most one such listener running.
 */
package com.lansalor.settings.emergency.ui.setup.phonevalidation

import com.lansalor.app.OneTimeVerificationCodeProvider
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.ResendVerificationCodeInteractor
import com.lansalor.emergencyaccess.domain.location.VerifyPhoneNumberInteractor
import com.lansalor.locations.domain.RefreshUserLocationsInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.settings.emergency.ui.domain.interactor.IsVideoVerificationAllowedInteractor
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The location and contact IDs arrive through the assisted factory, so one set of injected
 * interactors serves whichever contact is being verified.
 */
class PhoneVerificationPresenter @AssistedInject constructor(
    @Assisted(USER_LOCATION_ID)
    internal val userLocationId: String,
    @Assisted(CONTACT_ID) private val contactId: String,
    @Assisted private val oneTimeVerificationCodeProvider: OneTimeVerificationCodeProvider,
    private val verifyPhoneNumberInteractor: VerifyPhoneNumberInteractor,
    private val resendVerificationCodeInteractor: ResendVerificationCodeInteractor,
    internal val isVideoVerificationAllowedInteractor:
    IsVideoVerificationAllowedInteractor,
    internal val refreshEmergencyLocationsInteractor: RefreshEmergencyLocationsInteractor,
    internal val refreshUserLocationsInteractor: RefreshUserLocationsInteractor
) : PhoneVerificationContract.Presenter() {

    /**
     * Distinct assisted keys are needed because the two assisted parameters share the String type.
     */
    companion object {
        private const val USER_LOCATION_ID = "USER_LOCATION_ID"
        private const val CONTACT_ID = "CONTACT_ID"
    }


    @AssistedFactory
    interface PhoneValidationPresenterFactory {
        fun create(
            @Assisted(USER_LOCATION_ID)
            userLocationId: String,
            @Assisted(CONTACT_ID) contactId: String,
            @Assisted oneTimeVerificationCodeProvider: OneTimeVerificationCodeProvider
        ): PhoneVerificationPresenter
    }

    /**
     * Listener waiting for an incoming one-time code; it is replaced on every resend request.
     */
    private var resendVerificationCodeJob: Job? = null

    override fun onVerify(verificationCode: String) {
        // Hide any earlier error so only the result of this attempt is shown.
        view?.changeErrorHintVisibility(false)
        presenterScope.launch {
            view?.startLoading()

            // One runCatching covers the verify call and both refreshes, so a failure in any of
            // them is reported through the same error hint. The refreshes start only after
            // verification returns without throwing.
            val result = runCatching {
                verifyPhoneNumberInteractor.invoke(
                    contactId,
                    userLocationId,
                    verificationCode
                )

                // coroutineScope waits for both refreshes and fails if either one fails,
                // cancelling the other.
                val result = coroutineScope {
                    listOf(
                        async { refreshEmergencyLocationsInteractor() },
                        async { refreshUserLocationsInteractor() }
                    ).awaitAll()
                }

                result
            }

            result.exceptionOrNull()?.let { exception ->
                ArloLog.e(TAG, "Error appeared while trying to check verification code", exception)
                view?.changeErrorHintVisibility(true)
            }

            // Navigation passes whether video verification is allowed for this location.
            result.onSuccess { result ->
                execute {
                    view?.navigateToNextScreen(
                        userLocationId,
                        isVideoVerificationAllowedInteractor(userLocationId)
                    )
                }
            }

            // Runs whether or not the attempt failed, because runCatching keeps exceptions inside
            // the result.
            view?.stopLoading()
        }
    }

    override fun onResendCode() {
        requestVerificationCode()
    }

    private fun requestVerificationCode() {
        executeWithProgress {
            val result = runCatching {
                resendVerificationCodeInteractor(contactId, userLocationId)
            }

            result.exceptionOrNull()?.let { exception ->
                view?.showErrorMessage()
                ArloLog.e(TAG, "Error appeared while trying to resend code", exception)
            }
        }

        // Cancel the previous listener so two of them cannot both write a code into the field.
        resendVerificationCodeJob?.cancel()
        resendVerificationCodeJob = presenterScope.launch {
            val code = oneTimeVerificationCodeProvider.getVerificationCode()
            // A null code leaves the field untouched.
            code?.let { view?.setVerificationCode(it) }
        }
    }
}
