/*
 * Marks a set of engagements as no longer pending. It clears them locally first, then sends one
 * request mapping each parameter name to false. When the reply arrives, it forwards the result and
 * refetches the features.
 */
package com.lansalor.app.arlosmart.client

import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel
import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.logger.ArloLog
import org.json.JSONException
import org.json.JSONObject

class EngagementsPendingClient constructor(private val engagementsPending: EngagementsPendingModel) {
    companion object {
        private const val TAG = "EngagementsPendingClient"
    }
    /**
     * Local state is cleared before the request, so it stays cleared even if the request fails.
     */
    open fun setEngaged(engagements: Set<Engagement>, callback: ((Boolean, String?) -> Unit)?) {
        for (engagement in engagements) {
            engagementsPending.set(engagement, false)
        }

        val updateArloSmartEnagementsRequest = JSONObject()
        try {
            for (engagement in engagements) {
                updateArloSmartEnagementsRequest.put(engagement.parameterName, false)
            }
        } catch (e: JSONException) {
            ArloLog.e(TAG, "setEngaged:", e)
        }
        HttpApi.getInstance()
            .updateArloSmartEngagements(updateArloSmartEnagementsRequest) { response, errorCode, errorDetails ->
                callback?.invoke(response, errorDetails)
                HttpApi.getInstance().getArloSmartFeatures(null)
        }
    }

    /**
     * Adapts the lambda to IAsyncResponseProcessor, and the error code passed on is always 0.
     */
    open fun setEngaged(engagements: Set<Engagement>, callback: IAsyncResponseProcessor?) {
        setEngaged(engagements) { response: Boolean, errorMessage: String? ->
           callback?.onHttpFinished(response, 0, errorMessage)
        }
    }

    open fun setEngaged(engagements: Set<Engagement>) {
        setEngaged(engagements) { _: Boolean, _: String? -> }
    }
}
