/*
 * Loads gateways through AutomationRequest. When a request fails with 401, it logs in again with
 * stored credentials and repeats the request once. The public method starts with retry allowed and
 * the retry passes false, so a second 401 goes to the caller. Callbacks may be null, and then
 * results are dropped.
 */
package com.lansalor.app.arlosmart.widget.client

import com.lansalor.app.arlosmart.widget.model.Gateway
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.app.logger.ArloLog

class AutomationClient {
    fun getGateways(callback: OnResultProcessor<List<Gateway>>?) {
        getGateways(callback, true)
    }

    private fun getGateways(callback: OnResultProcessor<List<Gateway>>?, allowRetry: Boolean) {
        AutomationRequest(object : OnResultProcessor<List<Gateway>> {
            override fun onSuccess(result: List<Gateway>) {
                callback?.onSuccess(result)
            }

            override fun onFailure(code: Int, error: String?) {
                // error.let also runs when error is null, so the log then reads "Error: null".
                error.let {
                    ArloLog.d(TAG, "Request is failed. Error: $it")
                }
                if (code == CredentialAuthenticator.NOT_AUTHORIZED && allowRetry) {
                    // Re-authenticate with the stored credentials and retry once logged in
                    CredentialAuthenticator().authenticate {
                        if (it) {
                            // Retry re-enters getGateways without a further re-login, so another 401
                            // is reported to the caller.
                            getGateways(callback, false)
                        } else {
                            // A failed re-login reports the original 401 code and message, not the
                            // login's.
                            callback?.onFailure(code, error)
                        }
                    }
                } else {
                    callback?.onFailure(code, error)
                }
            }
        }).execute()
    }

    companion object {
        val TAG: String = AutomationClient::class.java.simpleName
    }
}
