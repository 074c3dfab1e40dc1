/*
 * Routes network JSON to per-type wifi, LTE and ethernet sub-modules held in
 * NetworkSubModuleStorage, then reads their states back. Properties JSON is dispatched entry by
 * entry on each entry's type, while connectivity JSON goes to every present sub-module. The state
 * getters query the sub-modules on each access, so they reflect the latest parse.
 */
package com.lansalor.app.communication.modules.network

import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import com.lansalor.devices.communication.modules.network.model.NetworkDeviceAttributes
import com.lansalor.app.communication.modules.network.properties.ConnectionStatus
import com.lansalor.app.communication.modules.network.properties.NetworkType
import com.lansalor.app.communication.modules.network.storage.NetworkSubModuleStorage

import org.json.JSONObject

class NetworkModule(
    val networkDeviceAttribute: NetworkDeviceAttributes
) : BaseNetworkModule, NetworkConnectionStateful {
    /**
     * Sub-modules are nullable; any one the storage lacks is skipped by every parse and every
     * state getter.
     */
    private val networkSubModuleStorage = NetworkSubModuleStorage(networkDeviceAttribute)

    override fun parseNetworkPropertiesJsonObject(properties: JSONObject) {
        if (properties.has("connectivity")) {
            // org.json throws JSONException here if "connectivity" exists but is not an array.
            val connectivity = properties.getJSONArray("connectivity")
            val connectivityCount = connectivity.length()
            for (index in 0 until connectivityCount) {
                val connectivityJsonObject = connectivity.getJSONObject(index)
                // Entries without a "type" key are ignored.
                if (connectivityJsonObject.has("type")) {
                    val typeString = connectivityJsonObject.getString("type")
                    // type is null when the capitalized type, e.g.
                    // "wifi" to "Wifi", names no NetworkType entry.
                    val type = NetworkType.values().firstOrNull { it.name == typeString.capitalize() }
                    // A null type, or a type whose sub-module is absent, does nothing.
                    when (type) {
                        NetworkType.Wifi ->
                            networkSubModuleStorage.wifiModule?.apply {
                                parseNetworkConnectivityJsonObject(connectivityJsonObject)
                            }
                        NetworkType.Lte ->
                            networkSubModuleStorage.lteModule?.apply {
                                parseNetworkConnectivityJsonObject(connectivityJsonObject)
                            }
                        NetworkType.Ethernet ->
                            networkSubModuleStorage.ethernetModule?.apply {
                                parseNetworkConnectivityJsonObject(connectivityJsonObject)
                            }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * No type filtering happens here: each present sub-module gets the same object and must pick
     * out its own fields.
     */
    override fun parseNetworkConnectivityJsonObject(connectivity: JSONObject) {
        networkSubModuleStorage.wifiModule?.parseNetworkConnectivityJsonObject(connectivity)
        networkSubModuleStorage.lteModule?.parseNetworkConnectivityJsonObject(connectivity)
        networkSubModuleStorage.ethernetModule?.parseNetworkConnectivityJsonObject(connectivity)
    }

    val wifiState: NetworkConnectionState.Wifi?
        get() = networkSubModuleStorage.wifiModule?.wifiState

    val lteState: NetworkConnectionState.Lte?
        get() = networkSubModuleStorage.lteModule?.lteState

    val ethernetState: NetworkConnectionState.Ethernet?
        get() = networkSubModuleStorage.ethernetModule?.ethernetState

    /**
     * Lists the non-null states in wifi, LTE, ethernet order, and is empty when there are none.
     */
    val networkConnectionStates: List<NetworkConnectionState>
        get() = listOfNotNull(wifiState, lteState, ethernetState)

    // Wifi is preferred, then LTE, then Ethernet
    override val activeNetworkConnectionState: NetworkConnectionState
        get() {
            // A missing wifi module gives null, and null != 0 is true, so the inner test runs and
            // fails. A signal strength of exactly 0 skips wifi even when it reports as connected.
            if (networkSubModuleStorage.wifiModule?.signalStrength != 0) {
                // For wifi, either the Connected status or the isConnected flag counts as
                // connected; LTE below accepts only the status.
                if (networkSubModuleStorage.wifiModule?.connectionState == ConnectionStatus.Connected ||
                    networkSubModuleStorage.wifiModule?.isConnected == true
                ) {
                    // A connected module whose state is null returns Unknown instead of falling
                    // through to LTE.
                    return wifiState ?: NetworkConnectionState.Unknown
                }
            }

            if (networkSubModuleStorage.lteModule?.signalStrength != 0) {
                if (networkSubModuleStorage.lteModule?.connectionState == ConnectionStatus.Connected) {
                    return lteState ?: NetworkConnectionState.Unknown
                }
            }

            // Ethernet has no signal check; only isConnected == true selects it.
            return if (networkSubModuleStorage.ethernetModule?.isConnected == true) {
                ethernetState ?: NetworkConnectionState.Unknown
            } else {
                NetworkConnectionState.Unknown
            }
        }
}
