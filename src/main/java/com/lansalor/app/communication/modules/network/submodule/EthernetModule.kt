/*
 * Reads the "connected" flag of an Ethernet connectivity JSON object and wraps it in a new
 * NetworkConnectionState.Ethernet snapshot on every parse. A missing key reads as false.
 */
package com.lansalor.app.communication.modules.network.submodule

import com.lansalor.app.communication.modules.network.BaseNetworkSubModule
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import org.json.JSONObject

class EthernetModule : BaseNetworkSubModule {
    var ethernetState: NetworkConnectionState.Ethernet? = null
        private set

    var isConnected = false
        private set

    override fun parseNetworkConnectivityJsonObject(json: JSONObject) {
        isConnected = json.optBoolean("connected")

        ethernetState = NetworkConnectionState.Ethernet(isConnected)
    }
}
