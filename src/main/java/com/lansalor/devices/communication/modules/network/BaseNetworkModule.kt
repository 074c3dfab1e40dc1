/*
 * Contract for modules that fill their state from a connectivity JSON object and from a properties
 * JSON object.
 */
package com.lansalor.devices.communication.modules.network

import org.json.JSONObject

interface BaseNetworkModule {
    fun parseNetworkConnectivityJsonObject(connectivity: JSONObject)
    fun parseNetworkPropertiesJsonObject(properties: JSONObject)
}
