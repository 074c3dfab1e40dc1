package com.valnorix.transport

import org.json.JSONObject

/**
 * The home network the device should join. The values are already encrypted and encoded by the
 * caller; a null discovery token is left out of the request.
 */
data class WifiCredentials(
    val ssid: String,
    val password: String,
    val discoveryToken: String?
) {

    fun toJson(): JSONObject = JSONObject()
        .put("ssid", ssid)
        .put("password", password)
        .apply { discoveryToken?.let { put("discoveryToken", it) } }
}
