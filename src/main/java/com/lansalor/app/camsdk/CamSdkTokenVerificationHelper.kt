/*
 * Wraps CommonAccountManager's token check. Both its success and error callbacks are turned into
 * one result callback.
 */
package com.lansalor.app.camsdk

import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.isAccessTokenValidCallback

internal class CamSdkTokenVerificationHelper {

    fun validateToken(token: String, callback: TokenVerificationCallback) {

        val manager = CommonAccountManager.getInstance()

        // The answer arrives later through the listener, so callers must wait for the callback
        // rather than a return value.
        manager.isTokenValid(token, object: isAccessTokenValidCallback{
            override fun isValid(isTokenValid: Boolean) {
                callback.onTokenVerificationFinished(isTokenValid, null)
            }

            // An error counts as a failed check, and the manager's message is passed on.
            override fun onError(message: String?) {
                callback.onTokenVerificationFinished(false, message)
            }
        })
    }

    internal interface TokenVerificationCallback {
        fun onTokenVerificationFinished(success: Boolean, errorMessage: String?)
    }
}
