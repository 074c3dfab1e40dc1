/*
 * Re-establishes a session with a new token: it resets existing connections, runs session
 * initialization as a suspending call, and restarts device communication on success. On failure it
 * logs the error and sends the user to the login screen with a cause code instead of restarting
 * communication. The callback-based InitializeSessionInteractor is bridged into a coroutine, so
 * cancelling the coroutine also cancels the pending request.
 */
package com.lansalor.app.session.initialization

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.device.DeviceCommunicationModule
import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SessionReinitializeInteractor(
    private val token: String,
    private val countryCode: String,
    private val installerDeepLink: String?,
    private val application: AppSingleton,
    private val deviceCommunicationModule: DeviceCommunicationModule,
    private val httpClient: HttpApi
) {
    suspend operator fun invoke() {
        shutdownCommunication()
        try {
            updateToken(token)
        } catch (e: Exception) {
            ArloLog.e(TAG, "token update failed!", e)

            // error code handed to the login screen
            val logoutCause = if (e is InstallerDeeplinkExpiredException) {
                1009
            } else {
                1000
            }
            application.goLogin(logoutCause, e.message)
            // Returning here leaves communication shut down, because the login screen takes over
            // from this point.
            return
        }

        reinitializeCommunication()
    }

    private fun shutdownCommunication() {
        application.resetConnections()
    }

    private fun reinitializeCommunication() {
        deviceCommunicationModule.start()
    }

    private suspend fun updateToken(token: String) = suspendCancellableCoroutine { continuation ->
        val cancellable = InitializeSessionInteractor(
            token = token,
            accountCountryCode = countryCode,
            installerDeeplinkData = installerDeepLink,
            httpClient = httpClient,
        ) { session, fault ->
            fault?.let { continuation.resumeWithException(it) }
                ?: if (session.success) {
                    continuation.resume(Unit)
                } else {
                    // A response with no fault but with success set to false still fails the
                    // coroutine, which sends invoke() down the login path.
                    continuation.resumeWithException(Exception("Session initialization failed"))
                }
        }.invoke()

        // This is registered after the request starts, so cancelling the coroutine cancels the
        // in-flight initialization.
        continuation.invokeOnCancellation {
            cancellable.cancel()
        }
    }
}
