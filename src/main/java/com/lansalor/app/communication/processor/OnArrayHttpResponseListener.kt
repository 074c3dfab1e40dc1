/*
 * Hands the "data" array of a successful response's JSON body to the processor through
 * SimpleHttpResponseListener.
 */
package com.lansalor.app.communication.processor

import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.app.communication.processor.OnResultProcessor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OnArrayHttpResponseListener(processor: OnResultProcessor<JSONArray?>) :
    SimpleHttpResponseListener<JSONArray?>(processor) {

    override fun onSuccess(response: IHttpResponse): JSONArray? {
        try {
            val body = response.body
            return JSONObject(body).getJSONArray("data")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }
}
