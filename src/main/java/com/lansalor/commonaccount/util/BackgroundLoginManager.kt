package com.lansalor.commonaccount.util

import android.content.Context
import com.lansalor.devices.communication.VuezoneHttpRequest
import com.lansalor.base.async.Cancellable
import com.lansalor.base.async.cancellableWith
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.Controller.RestController
import com.lansalor.commonaccount.singleton.PreferenceManager
import org.json.JSONObject

/**
 * Signs in again without any screen, with the e-mail and password stored by the last login
 * (POST {base}/login). Unlike CommonAccountManager.login it sends no login events, so no login
 * flow of the app starts: the caller gets the new token and goes on by itself.
 */
class BackgroundLoginManager(private val context: Context) {

    interface BackgroundLoginCallback {
        fun onLoginSuccess(token: String)
        fun onLoginFailed(error: String?)
    }

    /**
     * Fails at once when no credentials are stored or the SDK was not initialized; otherwise the
     * returned handle cancels the request.
     */
    fun loginWithStoredCredentials(callback: BackgroundLoginCallback): Cancellable {
        val preferenceManager = PreferenceManager.getInstance(context)
        val email = preferenceManager.email
        val password = preferenceManager.userPassword
        val restController = CommonAccountManager.getInstance().restController
        if (email == null || password == null || restController == null) {
            callback.onLoginFailed("No stored credentials")
            return cancellableWith { }
        }
        val body = JSONObject()
            .put("email", email)
            .put("password", password)
        val task = restController.execute(
            VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.login, body, null,
            { json -> json.getJSONObject("data").getString("token") },
            object : RestController.MethodsCallback<String> {
                override fun success(response: String) {
                    // Stored like the token of a login through the screens.
                    CommonAccountManager.getInstance().accessTokenRepository
                        .saveFullyBakedToken(response, context)
                    callback.onLoginSuccess(response)
                }

                override fun failure(throwable: Throwable?) {
                    callback.onLoginFailed(throwable?.message)
                }

                override fun error(errorMessage: String?) {
                    callback.onLoginFailed(errorMessage)
                }
            }
        )
        return cancellableWith { task.cancel(true) }
    }
}
