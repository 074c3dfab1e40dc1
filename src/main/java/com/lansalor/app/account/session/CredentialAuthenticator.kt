/*
 * Checks the stored credentials by logging in with them and reports the outcome through a Boolean
 * callback. The username and password come from CredentialStorage using the application context
 * and are passed to HttpApi.login; if either value is null, the callback gets false and no request
 * is made.
 */
package com.lansalor.app.account.session

import com.lansalor.app.account.CredentialStorage
import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.app.utils.AppSingleton

class CredentialAuthenticator {

    companion object {
        const val NOT_AUTHORIZED = 401
    }

    fun authenticate(callback:(Boolean) -> Unit) {

        CredentialStorage.getInstance().get(AppSingleton.getInstance().applicationContext, object : CredentialStorage.CredentialsCallback {
            override fun onCredentialsFound(username: String?, password: String?) {
                if (username != null && password != null) {
                    HttpApi.getInstance().login(username, password, object : IAsyncResponseProcessor {
                        override fun onHttpFinished(success: Boolean, code: Int, responseString: String?) {
                            // The HTTP status code and response body are ignored, so only the
                            // success flag reaches the caller.
                            callback.invoke(success)
                        }
                    })
                } else {
                    callback.invoke(false)
                }
            }
        })
    }
}
