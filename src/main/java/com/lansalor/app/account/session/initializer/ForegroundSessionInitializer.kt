/*
 * Runs session initialization on start and reports the outcome to an optional response processor
 * as a success flag, an integer code and the exception message. A failed initialization is
 * reported at once. A successful one is handed to the dialog manager. Its callback reports success
 * when the state becomes SUCCESS, and also launches a background user-data load on the IO scope.
 * It reports failure when the state becomes LOGOUT. stop cancels the running session task and the
 * coroutine scope.
 */
package com.lansalor.app.account.session.initializer

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.session.initialization.AccessTokenRevokedException
import com.lansalor.app.session.initialization.InitializeSessionInteractor
import com.lansalor.app.session.initialization.InstallerDeeplinkExpiredException
import com.lansalor.app.session.initialization.SessionInitializationException
import com.lansalor.app.session.initialization.UnreachableSessionInitializationException
import com.lansalor.app.session.initialization.dialog.SessionInitializeDialogManager
import com.lansalor.app.session.initialization.dialog.SessionInitializeState
import com.lansalor.app.session.initialization.objects.SessionInitializeStateHolder
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.initializer.Initializer
import com.lansalor.app.utils.preferences.repository.SessionDataRepo
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.routines.domain.documents.RoutinesDocumentsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ForegroundSessionInitializer(
    private val sessionInitializeDialogManager: SessionInitializeDialogManager,
    private val servicePlanRepository: ServicePlanRepository,
    private val userLocationsRepository: UserLocationsRepository,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    private val routinesDocumentsRepositoryProvider: () -> RoutinesDocumentsRepository,
    private val isRegularLogin: Boolean = false
) : Initializer {
    /**
     * Holds the Cancellable returned by invoking the interactor so that stop can cancel it; it is
     * null before start and after stop.
     */
    private var sessionTask: Cancellable? = null
    /**
     * SupervisorJob keeps one failed data-load coroutine from cancelling the scope for later
     * launches; once stop cancels the scope, later launches do not run.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Builds the interactor from the stored token, country code and installer deeplink, then
     * invokes it. The lambda receives the state holder and an optional exception. When processor
     * is null, no outcome is reported.
     */
    override fun start(processor: IAsyncResponseProcessor?) {
        sessionTask = InitializeSessionInteractor(
            VuezoneModel.getTokenFromStaticStorage(),
            VuezoneModel.getCountryCode(),
            SessionDataRepo.installerDeeplink,
            HttpApi.getInstance()
        ) { sessionInitializeStateHolder: SessionInitializeStateHolder, ex: SessionInitializationException? ->
            if (!sessionInitializeStateHolder.success) {
                // Since success is false here, createErrorCode maps ex by its type. For example,
                // an InstallerDeeplinkExpiredException gives 2 and a null ex gives 1.
                val errorCode =
                    createErrorCode(sessionInitializeStateHolder.success, ex)
                processor?.onHttpFinished(
                    sessionInitializeStateHolder.success,
                    errorCode,
                    ex?.message
                )
            } else {
                // The callback is set before the dialog manager starts, so that state changes
                // reach it; states other than SUCCESS and LOGOUT report nothing.
                sessionInitializeDialogManager.setCallback { newState ->
                    if (newState == SessionInitializeState.SUCCESS) {
                        // The load runs on the IO scope and is not awaited, so the processor hears
                        // of success before user data has finished loading.
                        coroutineScope.launch {
                            UserDataLoader(
                                servicePlanRepository,
                                userLocationsRepository,
                                currentSelectedLocationIdRepository,
                                routinesDocumentsRepositoryProvider
                            ).invoke()
                        }
                        // Here success is true, so this always yields CODE_SUCCESS (0), whatever
                        // ex holds.
                        val errorCode =
                            createErrorCode(sessionInitializeStateHolder.success, ex)
                        processor?.onHttpFinished(
                            sessionInitializeStateHolder.success,
                            errorCode,
                            ex?.message
                        )
                    } else if (newState == SessionInitializeState.LOGOUT) {
                        // LOGOUT is reported as a failure even though initialization succeeded. A
                        // null ex gives CODE_ERROR_UNKNOWN (1), and a mapped exception type gives
                        // its own code.
                        val errorCode = createErrorCode(false, ex)
                        processor?.onHttpFinished(
                            false,
                            errorCode,
                            ex?.message
                        )
                    }
                }
                sessionInitializeDialogManager.start(sessionInitializeStateHolder, isRegularLogin)
            }
        }.invoke()
    }

    /**
     * Cancelling a coroutine scope is final, so this instance launches no new loads after stop.
     */
    override fun stop() {
        sessionTask?.let {
            it.cancel()
            sessionTask = null
        }
        coroutineScope.cancel()
    }

    /**
     * Checks success first, then the exception type in order; a null or unmapped error falls
     * through to CODE_ERROR_UNKNOWN.
     */
    private fun createErrorCode(success: Boolean, error: SessionInitializationException?): Int {
        return if (success) {
            CODE_SUCCESS
        } else if (error is InstallerDeeplinkExpiredException) {
            CODE_ERROR_INSTALLER_DEEPLINK_EXPIRED
        } else if (error is UnreachableSessionInitializationException) {
            CODE_ERROR_ARLO_UNREACHABLE
        } else if (error is AccessTokenRevokedException) {
            CODE_ERROR_TOKEN_REVOKED
        } else {
            CODE_ERROR_UNKNOWN
        }
    }

    /**
     * These values are passed to onHttpFinished as its error code, where 0 means success.
     */
    companion object {
        const val CODE_SUCCESS = 0
        const val CODE_ERROR_UNKNOWN = 1
        const val CODE_ERROR_INSTALLER_DEEPLINK_EXPIRED = 2
        const val CODE_ERROR_ARLO_UNREACHABLE = 3
        const val CODE_ERROR_TOKEN_REVOKED = 4
    }
}
