/*
 * Silently logs out the previous user's session when the user changes, then reports success to the
 * processor either way.
 */
package com.lansalor.app.main

import com.lansalor.app.account.UserAccountManager
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.logger.ArloLog

class LogoutHelper(private val oldToken: String?, oldUserId: String?, newUserId: String?) {

    /**
     * A null newUserId with a non-null oldUserId counts as a change.
     */
    private val logoutRequired = oldUserId != null && !newUserId.equals(oldUserId) && oldToken != null

    private fun onLogoutFinished(processor: IAsyncResponseProcessor) {
        processor.onHttpFinished(true, 0, null)
    }

    fun doLogoutIfNeeded(processor: IAsyncResponseProcessor) {
        if (logoutRequired) {
            // The logout outcome is only logged; it never changes what the processor receives.
            UserAccountManager.getInstance().logoutSilently(oldToken) { result, httpStatusCode, errorMessage ->
                ArloLog.i(TAG, "user smart device update $result - $errorMessage")
                onLogoutFinished(processor)
            }
        } else {
            onLogoutFinished(processor)
        }
    }

    companion object {
        private const val TAG = "LogoutHelper"
    }
}
