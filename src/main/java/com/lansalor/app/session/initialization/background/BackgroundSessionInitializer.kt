/*
 * Logs in with stored credentials in the background, then initializes a session with the returned
 * token and reports the outcome through the callback. One mutable handle, loginTak, tracks
 * whichever step is currently running: first the login, then the session initialization. It is set
 * to null once either step finishes. The returned Cancellable reads that handle only when cancel
 * is called, so cancelling stops the step in progress or does nothing after completion.
 */
package com.lansalor.app.session.initialization.background

import android.content.Context
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.HttpEventContext
import com.lansalor.app.session.initialization.InitializeSessionInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.preferences.repository.SessionDataRepo
import com.lansalor.base.async.Cancellable
import com.lansalor.base.async.cancellableWith
import com.lansalor.commonaccount.util.BackgroundLoginManager

object BackgroundSessionInitializer {


    @JvmStatic
    fun initializeSessionInBackground(
        context: Context,
        httpEventContext: HttpEventContext,
        callback: BackgroundSessionInitializationCallback
    ): Cancellable {
        var loginTak: Cancellable? = null
        loginTak = BackgroundLoginManager(context).loginWithStoredCredentials(object : BackgroundLoginManager.BackgroundLoginCallback {
            override fun onLoginSuccess(token: String) {
                val countryCode = VuezoneModel.getCountryCode()
                val installerDeeplink = SessionDataRepo.installerDeeplink
                val httpClient = HttpApi.getInstance()

                // Replacing the handle here means a later cancel targets session initialization
                // instead of the login that has already finished.
                loginTak = InitializeSessionInteractor(
                    token = token,
                    accountCountryCode = countryCode,
                    installerDeeplinkData = installerDeeplink,
                    httpClient = httpClient,
                    httpEventContext = httpEventContext
                ) { response, throwable ->

                    loginTak = null
                    if (response.success) {
                        // The token is stored only after the server reports success.
                        VuezoneModel.setToken(token, true)
                        callback.onSessionInitializationSuccess(token)
                    } else {
                        // The throwable may be null here, so the reported failure message can be
                        // null.
                        callback.onSessionInitializationFailed(throwable?.message)
                    }
                }.invoke()
            }

            override fun onLoginFailed(error: String?) {
                loginTak = null
                callback.onSessionInitializationFailed(error)
            }
        })
        return cancellableWith {
            loginTak?.cancel()
        }
    }

}
