package com.valnorix.transport

import org.json.JSONObject

/**
 * One request to a device on its soft access point. The device answers with a JSON object that
 * holds "opStatus" and "opData"; the request carries the operation and its data the same way.
 */
sealed class ApDeviceRequest(val operationType: String) {

    /**
     * The data of the operation, or null when the operation takes none.
     */
    protected open fun opData(): JSONObject? = null

    fun buildRequestString(): String = JSONObject()
        .put("opType", operationType)
        .apply { opData()?.let { put("opData", it) } }
        .toString()

    class GetClaimStatus(private val versions: SupportedDiscoveryVersion) : ApDeviceRequest("getClaimStatus") {
        override fun opData() = versions.toJson()
    }

    object GetWiFiNetworks : ApDeviceRequest("getWiFiNetworks")

    class SetWiFiCredentials(private val wifiCredentials: WifiCredentials) : ApDeviceRequest("setWiFiCredentials") {
        override fun opData() = wifiCredentials.toJson()
    }

    object GetRegisterStatus : ApDeviceRequest("getRegisterStatus")

    object GetConnectivityStatus : ApDeviceRequest("getConnectivityStatus")

    object ChangeNetworkCredentials : ApDeviceRequest("changeNetworkCredentials")
}
