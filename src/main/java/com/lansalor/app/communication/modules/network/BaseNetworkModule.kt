/*
 * Contract for reading network properties and network connectivity from JSON objects.
 */
package com.lansalor.app.communication.modules.network

import org.json.JSONObject

interface BaseNetworkModule {
    fun parseNetworkPropertiesJsonObject(properties: JSONObject)
    fun parseNetworkConnectivityJsonObject(connectivity: JSONObject)
}
