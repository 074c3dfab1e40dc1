/*
 * Extracts the xcloudID string from a JSON object given as text.
 */
package com.lansalor.helpcenter.utils

import com.lansalor.base.function.Adapter
import com.lansalor.logger.ArloLog
import org.json.JSONException
import org.json.JSONObject

class RouteThisXcloudIdAdapter : Adapter<String, String> {

    override fun convert(input: String): String {
        try {
            val jsonObject = JSONObject(input)
            return jsonObject.getString("xcloudID")
        } catch (e: JSONException) {
            ArloLog.e(
                RouteThisXcloudIdAdapter::class.java.simpleName,
                "JSON parsing error during startNetworkScan field parsing"
            )
        }
        // This return is reached only after a JSONException, from invalid JSON or a missing
        // xcloudID key, so the caller gets an empty string.
        return ""
    }
}
