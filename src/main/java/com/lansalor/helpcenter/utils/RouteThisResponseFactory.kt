/*
 * Builds a JSON string shaped as {"detail": {...}}, where success and xcloudID are always written,
 * error_code and error_message only when success is false, and url only when selfHelpUrl is
 * non-null.
 */
package com.lansalor.helpcenter.utils

import org.json.JSONObject

class RouteThisResponseFactory (
    val success: Boolean,
    val routeThisXcloudId: String,
    val code: Int = 200,
    val message: String? = null,
    val selfHelpUrl: String? = null
) {

    fun create(): String {
        val json = JSONObject()
        val detailJson = JSONObject()

        if (!success) {
            // code defaults to 200, so a failure built without an explicit code still reports 200.
            detailJson.put(KEY_ERROR_CODE, code)
            // Putting a null message removes the key, so a failure can carry error_code without
            // error_message.
            detailJson.put(KEY_ERROR_MESSAGE, message)
        }

        selfHelpUrl?.apply {
            detailJson.put(KEY_URL, selfHelpUrl)
        }

        detailJson.put(KEY_SUCCESS, success)
        detailJson.put(KEY_XCLOUDID, routeThisXcloudId)
        json.put(KEY_DETAIL, detailJson)

        return json.toString()
    }

    companion object {
        private const val KEY_DETAIL = "detail"
        private const val KEY_URL = "url"
        private const val KEY_SUCCESS = "success"
        private const val KEY_XCLOUDID = "xcloudID"
        private const val KEY_ERROR_CODE = "error_code"
        private const val KEY_ERROR_MESSAGE = "error_message"
    }
}
