/*
 * Hands the "data" object of a successful response's JSON body to the processor through
 * SimpleHttpResponseListener.
 */
package com.lansalor.app.communication.processor

import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.app.communication.processor.OnResultProcessor
import org.json.JSONException
import org.json.JSONObject

class OnObjectHttpResponseListener(processor: OnResultProcessor<JSONObject?>) :
    SimpleHttpResponseListener<JSONObject?>(processor) {
    override fun onSuccess(response: IHttpResponse): JSONObject? {
        try {
            val body = response.body
            return JSONObject(body).getJSONObject("data")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }
}
