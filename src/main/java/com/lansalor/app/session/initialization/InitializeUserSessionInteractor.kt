/*
 * Logs a user in from a session token and builds the resulting Account. It first fetches the
 * session JSON from the server and turns that into the Account. It then adds a mute configuration,
 * choosing one of two clients by whether locations are enabled. A failed session call or login
 * response stops the login. A failed mute fetch falls back to empty settings instead.
 */
package com.lansalor.app.session.initialization

import com.lansalor.app.account.Account
import com.lansalor.app.arlosmart.mute.LocationMuteNotificationClient
import com.lansalor.app.arlosmart.mute.MuteNotificationClient
import com.lansalor.app.arlosmart.mute.domain.MuteConfiguration
import com.lansalor.app.communication.ArloUnreachableException
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.HttpEventContext
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.json.JSONObject

class InitializeUserSessionInteractor(
    private val token: String,
    private val httpEventContext: HttpEventContext,
    private val accountCountryCode: String?,
    private val httpClient: HttpApi
) {

    /**
     * Runs on the Default dispatcher. The Account is filled first by parseLoginResponse and then
     * by whichever mute result was requested.
     */
    suspend operator fun invoke(): Account = withContext(Dispatchers.Default) {
        val account = Account()
        // coroutineScope waits for the session call to finish before the mute requests start
        val accountDeferred = coroutineScope { async { callSession() } }

        // isLocationsEnabled decides which request runs: when locations are off, only the plain
        // mute client runs; when on, only the location client. runCatching turns a failure into a
        // Result, so it does not cancel the surrounding scope.
        val muteDeferred =
            if (!UserLocationsStateUtils.isLocationsEnabled()) {
                async {
                    runCatching {
                        MuteNotificationClient().getMuteNotification()
                    }
                }
            } else null
        val locationMuteDeferred = if (UserLocationsStateUtils.isLocationsEnabled()) {
            async {
                runCatching {
                    LocationMuteNotificationClient(httpClient).getMuteNotification()
                }
            }
        } else null

        // A non-null return means the login response was rejected. Throwing here also cancels a
        // mute request that is still running in this scope.
        val errorMessage = Account.parseLoginResponse(accountDeferred.await(), account)
        if(errorMessage != null) {
            throw Exception(errorMessage)
        }

        // A failure is logged and replaced with a default MuteConfiguration, so mute errors never
        // fail the login.
        muteDeferred?.await()?.onSuccess { muteConfig ->
            account.muteConfiguration = muteConfig
        }?.onFailure {
            ArloLog.e(TAG, "Couldn't fetch mute configuration", it)

            account.muteConfiguration = MuteConfiguration()
        }

        locationMuteDeferred?.await()?.onSuccess { muteConfig ->
            account.locationsMuteConfiguration = muteConfig
        }?.onFailure {
            ArloLog.e(TAG, "Couldn't fetch mute configuration", it)

            // The fallback for location mute settings is an empty map.
            account.locationsMuteConfiguration = mapOf()
        }

        return@withContext account
    }

    /**
     * Adapts the callback-based getSession into a suspend call that resumes once from onFinished.
     * On success the response itself may be null.
     */
    private suspend fun callSession() = suspendCancellableCoroutine<JSONObject?> { continuation ->
        val future = HttpApi.getInstance()
            .getSession(token, null, httpEventContext, object : HttpApi.ResponseProcessor<JSONObject> {
                override fun onFinished(
                    success: Boolean,
                    response: JSONObject?,
                    error: Throwable?
                ) {
                    if (success) {
                        continuation.resume(response)
                    } else {
                        // Unreachable-server errors are rewrapped with the same message so callers
                        // can tell them apart. A missing error becomes a bare Exception.
                        if (error is ArloUnreachableException) {
                            continuation.resumeWithException(
                                UnreachableSessionInitializationException(error.message)
                            )
                        } else {
                            continuation.resumeWithException(error ?: Exception())
                        }
                    }
                }
            })
        // Cancelling the coroutine cancels the HTTP future, with interruption allowed.
        continuation.invokeOnCancellation { future.cancel(true) }
    }
}
