package com.lansalor.app.arlosmart.widget.client

import com.lansalor.app.arlosmart.widget.model.Gateway
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.app.logger.ArloLog

class AutomationClient {
    /**
     * Fetches gateways; a 401 triggers one re-login with stored credentials, then the whole
     * request restarts.
     */
    fun getGateways(callback: OnResultProcessor<List<Gateway>>?) {
        AutomationRequest(object : OnResultProcessor<List<Gateway>> {
            override fun onSuccess(result: List<Gateway>) {
                callback?.onSuccess(result)
            }

            override fun onFailure(code: Int, error: String?) {
                error.let {
                    ArloLog.d(TAG, "Request is failed. Error: $it")
                }
                if (code == CredentialAuthenticator.NOT_AUTHORIZED) {
                    // Re-authenticate with the stored credentials and retry once logged in
                    CredentialAuthenticator().authenticate {
                        if (it) {
                            // Retry re-enters getGateways, so another 401 after a successful login
                            // would loop again.
                            getGateways(callback)
                        } else {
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
