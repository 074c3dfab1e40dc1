/*
 * Reads the wired link's connected flag from a connectivity JSON object and exposes it with an
 * Ethernet state object, both replaced on each parse.
 */
package com.lansalor.devices.communication.modules.network.submodule

import com.lansalor.devices.communication.modules.network.BaseNetworkSubModule
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import org.json.JSONObject

class EthernetModule : BaseNetworkSubModule {
    var isConnected = false
        private set

    var ethernetState: NetworkConnectionState.Ethernet? = null
        private set

    override fun parseNetworkConnectivityJsonObject(json: JSONObject) {
        // A missing or non-boolean key reads as false.
        isConnected = json.optBoolean("connected")
        ethernetState = NetworkConnectionState.Ethernet(isConnected)
    }
}
