/*
 * Reads an RF link's connected flag and signal strength from a connectivity JSON object and keeps
 * them, plus a combined ArloRF state, as read-only properties.
 */
package com.lansalor.devices.communication.modules.network.submodule

import com.lansalor.devices.communication.modules.network.BaseNetworkSubModule
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import org.json.JSONObject

class ArloRFModule : BaseNetworkSubModule {
    var signalStrength: Int = 0
        private set
    var isConnected: Boolean = false
        private set
    var rfState: NetworkConnectionState.ArloRF? = null
        private set

    override fun parseNetworkConnectivityJsonObject(json: JSONObject) {
        isConnected = json.optBoolean("connected")
        signalStrength = json.optInt("signalStrength")
        // Rebuilt from the just-read values on every parse, so missing keys produce a state of
        // false and 0.
        rfState = NetworkConnectionState.ArloRF(isConnected, signalStrength)
    }

}
