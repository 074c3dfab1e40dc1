/*
 * Contract for a network sub-module that reads its own connectivity fields from JSON.
 */
package com.lansalor.app.communication.modules.network

import org.json.JSONObject

interface BaseNetworkSubModule {
    fun parseNetworkConnectivityJsonObject(json: JSONObject)
}
