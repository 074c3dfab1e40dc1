/*
 * Logs in again with the credentials held in CredentialStorage and reports through the callback
 * whether the login succeeded. A missing username or password reports false without a network
 * call. NOT_AUTHORIZED is the HTTP 401 code that AutomationClient checks before calling
 * authenticate.
 */
package com.lansalor.app.arlosmart.widget.client

import com.lansalor.app.account.CredentialStorage
import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.app.utils.AppSingleton

class CredentialAuthenticator {

    fun authenticate(callback: (Boolean) -> Unit) {
        CredentialStorage.getInstance().get(AppSingleton.getInstance().applicationContext, object : CredentialStorage.CredentialsCallback {
            override fun onCredentialsFound(username: String?, password: String?) {
                if (username != null && password != null) {
                    HttpApi.getInstance().login(username, password, object : IAsyncResponseProcessor {
                        override fun onHttpFinished(success: Boolean, code: Int, error: String?) {
                            // Only the success flag is passed on; the code and error are dropped.
                            callback.invoke(success)
                        }
                    })
                } else {
                    callback.invoke(false)
                }
            }
        })
    }

    companion object {
        const val NOT_AUTHORIZED = 401
    }
}
