/*
 * Contract for a per-network-type parser that takes one connectivity JSON object per call.
 */
package com.lansalor.devices.communication.modules.network

import org.json.JSONObject

interface BaseNetworkSubModule {
    fun parseNetworkConnectivityJsonObject(json: JSONObject)
}
