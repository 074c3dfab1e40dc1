package com.valnorix.transport

import org.json.JSONArray
import org.json.JSONObject

/**
 * The discovery versions the app advertises to the device, in the app's order of preference.
 */
data class SupportedDiscoveryVersion(val versions: List<Int>) {

    fun toJson(): JSONObject = JSONObject().put("supportedDiscoveryVersions", JSONArray(versions))
}
