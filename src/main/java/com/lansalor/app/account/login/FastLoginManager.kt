/*
 * Performs a quick login from a saved token: it restores cached account data, opens the main
 * screen at once, then checks the session in the background. performFastLogin drives the flow,
 * calling suspend helpers that each wrap a callback API with suspendCoroutine and turn failures
 * into a FastLoginException subtype. Token validation and session initialization run together;
 * device trust, initialization dialogs and session start follow in order. A failed restore, a
 * caught FastLoginException or a LOGOUT dialog result ends in openLoginPage, which turns the
 * exception into the message shown on the login page.
 */
package com.lansalor.app.account.login

import android.app.Activity
import android.content.Intent

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.account.RestoreAccountInteractor
import com.lansalor.app.account.session.initializer.SessionStartInitializer
import com.lansalor.app.camsdk.CamSdkTokenVerificationHelper
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.offers.data.OffersRepository
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.session.initialization.InitializeSessionInteractor
import com.lansalor.app.session.initialization.dialog.SessionInitializeDialogManager
import com.lansalor.app.session.initialization.dialog.SessionInitializeState
import com.lansalor.app.session.initialization.objects.SessionInitializeStateHolder
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.ExternalServiceConfigurationSupplier
import com.lansalor.app.utils.RestoreApplicationDataInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.preferences.repository.SessionDataRepo
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.devices.account.login.LoginStateHolder
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.documents.RoutinesDocumentsRepository

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FastLoginManager(
    private val activity: Activity,
    val sessionInitializeDialogManager: SessionInitializeDialogManager,
    private val logoutMessageAdapter: LogoutMessageAdapter,
    private val servicePlanRepository: ServicePlanRepository,
    private val offersRepository: OffersRepository,
    private val routinesDocumentsRepositoryProvider: () -> RoutinesDocumentsRepository,
    private val restoreApplicationDataInteractor: RestoreApplicationDataInteractor
) {

    /**
     * Work launched here runs on the Default dispatcher, off the main thread, and the scope is not
     * tied to the activity's lifecycle.
     */
    private val controllerScope = CoroutineScope(Dispatchers.Default)

    /**
     * The only public entry point; it returns at once while the coroutine does the work.
     */
    fun performFastLogin(token: String) {
        ArloLog.d(TAG, "Fast login started")
        controllerScope.launch {
            LoginStateHolder.onFastLoginStarted()
            val isRestored = restoreCachedData()
            if (isRestored) {
                ExternalServiceConfigurationSupplier.updateConfiguration()
                ArloLog.d(TAG, "Data restored form database")
                // The main screen opens before the token is validated, so the later steps can
                // still send the user back to the login page after the devices page is shown.
                openDevicesPage(activity)
            } else {
                ArloLog.e(TAG, "The database does not contain an accountData object.")
                // Without restored account data, no network step is attempted and the user goes
                // straight to the login page.
                return@launch openLoginPage(DataRestoreException())
            }

            try {
                val sessionInitializeStateHolder = login(token)
                // Trust is checked only after both parallel steps have succeeded, because login
                // waits for both results.
                validateDeviceTrusted()
                val sessionInitializationDialogState =
                    showInitializationDialogs(sessionInitializeStateHolder, sessionInitializeDialogManager)
                // A dialog result other than SUCCESS or LOGOUT leads to no further step here.
                if (sessionInitializationDialogState == SessionInitializeState.SUCCESS) {
                    ArloLog.i(this@FastLoginManager.TAG, "Session initialized and token validated successfully")
                    LoginStateHolder.onLoginFinished()
                    startSession()
                    ArloLog.i(this@FastLoginManager.TAG, "Session started successfully")
                } else if (sessionInitializationDialogState == SessionInitializeState.LOGOUT) {
                    openLoginPage(InitializationDialogsException())
                }
            } catch (exception: FastLoginException) {
                ArloLog.e(this@FastLoginManager.TAG, "Fast login failed", throwable = exception)
                openLoginPage(exception)
            }
        }
    }

    // Token validation and session initialization run in parallel
    private suspend fun login(token: String) = withContext(Dispatchers.Default) {
        // Both children start at once inside withContext; if either throws, the sibling is
        // cancelled and the exception reaches performFastLogin. The value of the block is the
        // SessionInitializeStateHolder from initSession.
        val tokenValidationDeferred = async { validateToken(token) }
        val initSessionDeferred = async { initSession(token) }
        tokenValidationDeferred.await()
        initSessionDeferred.await()
    }

    /**
     * Bridges the verification callback into a suspend call; a failed check resumes with
     * TokenValidationException carrying the helper's message, which may be null.
     */
    private suspend fun validateToken(token: String): Unit = suspendCoroutine { continuation ->
        CamSdkTokenVerificationHelper().validateToken(
            token,
            object : CamSdkTokenVerificationHelper.TokenVerificationCallback {
                override fun onTokenVerificationFinished(success: Boolean, errorMessage: String?) {
                    if (success) {
                        continuation.resume(Unit)
                    } else {
                        continuation.resumeWithException(TokenValidationException(errorMessage))
                    }
                }
            })
    }

    /**
     * Suspends until the dialog manager reports a final state; the callback must fire at most
     * once, since resuming the same continuation twice throws IllegalStateException.
     */
    private suspend fun showInitializationDialogs(
        sessionInitializeStateHolder: SessionInitializeStateHolder,
        sessionInitializeDialogManager: SessionInitializeDialogManager
    ): SessionInitializeState =
        suspendCoroutine { continuation ->
            val callback: (SessionInitializeState) -> Unit = { sessionInitializeState ->
                continuation.resume(sessionInitializeState)
            }
            // The callback is set before start so a result delivered during start still reaches
            // this continuation.
            sessionInitializeDialogManager.setCallback(callback)
            sessionInitializeDialogManager.start(sessionInitializeStateHolder)
        }

    /**
     * Resumes with the holder only when its success flag is set; otherwise the interactor's
     * exception message, possibly null, becomes a SessionInitializationException.
     */
    private suspend fun initSession(token: String): SessionInitializeStateHolder =
        suspendCoroutine { continuation ->
            val countryCode = VuezoneModel.getCountryCode()
            val installerDeeplink = SessionDataRepo.installerDeeplink
            InitializeSessionInteractor(
                token,
                countryCode,
                installerDeeplink,
                HttpApi.getInstance()
            ) { sessionInitializeStateHolder, exception ->
                if (sessionInitializeStateHolder.success)
                    continuation.resume(sessionInitializeStateHolder)
                else {
                    continuation.resumeWithException(SessionInitializationException(exception?.message))
                }
            }.invoke()
        }

    /**
     * Throws instead of returning a flag so the failure flows into the same catch block as the
     * other steps.
     */
    private fun validateDeviceTrusted() {
        val isDeviceTrusted = CommonAccountManager.getInstance().isDeviceTrusted()

        if (!isDeviceTrusted) {
            throw DeviceUntrustedException()
        }
    }

    /**
     * Announces login completion, starts push services, then suspends until
     * SessionStartInitializer reports; a failure becomes SessionStartException with the reported
     * error.
     */
    private suspend fun startSession() {
        return suspendCoroutine { continuation ->
            VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.LOGIN_FINISHED)
            AppSingleton.getInstance().initializePushServices()
            SessionStartInitializer(
                servicePlanRepository,
                offersRepository,
                routinesDocumentsRepositoryProvider,
                restoreApplicationDataInteractor
            ).start { success, _, error ->
                if (success) {
                    continuation.resume(Unit)
                } else {
                    ArloLog.i(TAG, "SessionStartInitializer has failed with error $error")
                    continuation.resumeWithException(SessionStartException(error))
                }
            }
            // This runs right after start is called, before its result arrives, so the session
            // count goes up whether the start succeeds or not, for example from 4 to 5.
            PreferencesManagerProvider.getPreferencesManager()
                .totalAppSessionCount = PreferencesManagerProvider.getPreferencesManager().totalAppSessionCount + 1
        }
    }

    /**
     * Application data is restored even when account restoration fails; only the account result
     * decides the next step.
     */
    private suspend fun restoreCachedData(): Boolean {
        val interactor = RestoreAccountInteractor(DatabaseModelController())
        val isRestored = interactor()
        restoreApplicationDataInteractor()
        return isRestored
    }

    private fun openDevicesPage(activity: Activity) {
        val newActivity = Intent(activity, MainScreenActivity::class.java)
        // A new-task flag lets the main screen start in a new task, and finishAffinity below
        // closes this activity and the ones beneath it in the task.
        newActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Extras from the intent that launched this activity are forwarded to the main screen.
        val activityExtras = activity.intent.extras
        if (activityExtras != null) {
            newActivity.putExtras(activityExtras)
        }
        activity.startActivity(newActivity)
        activity.finishAffinity()
    }

    private fun openLoginPage(exception: FastLoginException) {
        // The exception is converted into the message that goLogin receives, so each subtype can
        // carry its own text.
        AppSingleton.getInstance().goLogin(1000, logoutMessageAdapter.convert(exception))
    }

    /**
     * Subtypes mark which step failed; those with no message pass null.
     */
    abstract class FastLoginException(message: String?) : Exception(message)
    class TokenValidationException(message: String?) : FastLoginException(message)
    class DeviceUntrustedException : FastLoginException(null)
    class SessionInitializationException(message: String?) : FastLoginException(message)
    class InitializationDialogsException : FastLoginException(null)
    class SessionStartException(message: String?) : FastLoginException(message)
    class DataRestoreException : FastLoginException(null)
}
