/*
 * Sends device network JSON to the per-type sub modules held in NetworkSubModuleStorage and reads
 * their parsed state back. The properties path maps each connectivity entry's type string through
 * NetworkTypeMapper and feeds that entry to the matching sub module. The connectivity path gives
 * one object to the Wi-Fi, LTE and Ethernet sub modules alike. Sub modules are nullable, so input
 * for a type without a sub module is dropped and that type's state getter returns null. The active
 * state is then chosen by a fixed priority over the sub modules' signal and connection fields.
 */
package com.lansalor.devices.communication.modules.network

import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import com.lansalor.devices.communication.modules.network.model.NetworkDeviceAttributes
import com.lansalor.devices.communication.modules.network.properties.ConnectionStatus
import com.lansalor.app.communication.modules.network.properties.NetworkType
import com.lansalor.devices.communication.modules.network.properties.NetworkTypeMapper
import com.lansalor.devices.communication.modules.network.storage.NetworkSubModuleStorage

import org.json.JSONObject

class NetworkModule(
    val networkDeviceAttribute: NetworkDeviceAttributes,
    private val networkTypeMapper: NetworkTypeMapper
) : BaseNetworkModule, NetworkConnectionStateful {
    /**
     * Created once per module, so the same sub modules receive every later parse call and hold the
     * state the getters read.
     */
    private val networkSubModuleStorage = NetworkSubModuleStorage(networkDeviceAttribute)

    /**
     * Parses the "connectivity" array of the properties and hands each entry
     * to the sub module matching its "type".
     */
    override fun parseNetworkPropertiesJsonObject(properties: JSONObject) {
        // Properties without "connectivity" leave every sub module untouched.
        if (properties.has("connectivity")) {
            // org.json throws JSONException if "connectivity" is not an array, or if an element
            // read below is not an object.
            val connectivityArray = properties.getJSONArray("connectivity")

            for (i in 0 until connectivityArray.length()) {
                val connectivityState = connectivityArray.getJSONObject(i)

                // An entry without "type" is skipped without error.
                if (connectivityState.has("type")) {
                    val networkTypeString = connectivityState.getString("type")
                    val networkType = networkTypeMapper.map(networkTypeString)

                    when (networkType) {
                        NetworkType.Wifi -> networkSubModuleStorage.wifiModule?.parseNetworkConnectivityJsonObject(connectivityState)
                        NetworkType.Lte -> networkSubModuleStorage.lteModule?.parseNetworkConnectivityJsonObject(connectivityState)
                        NetworkType.Ethernet -> networkSubModuleStorage.ethernetModule?.parseNetworkConnectivityJsonObject(connectivityState)
                        // A matched type whose sub module is null is ignored.
                        NetworkType.ArloRF -> networkSubModuleStorage.rfModule?.parseNetworkConnectivityJsonObject(connectivityState)
                        else -> {}
                    }
                }
            }
        }
    }

    override fun parseNetworkConnectivityJsonObject(connectivity: JSONObject) {
        // Hand the whole connectivity object to the Wi-Fi, LTE and Ethernet sub modules
        networkSubModuleStorage.wifiModule?.parseNetworkConnectivityJsonObject(connectivity)
        // The RF sub module gets nothing on this path; it is only fed from typed entries in
        // parseNetworkPropertiesJsonObject.
        networkSubModuleStorage.lteModule?.parseNetworkConnectivityJsonObject(connectivity)
        networkSubModuleStorage.ethernetModule?.parseNetworkConnectivityJsonObject(connectivity)
    }

    val wifiState: NetworkConnectionState.Wifi? get() = networkSubModuleStorage.wifiModule?.wifiState
    val lteState: NetworkConnectionState.Lte? get() = networkSubModuleStorage.lteModule?.lteState
    val ethernetState: NetworkConnectionState.Ethernet? get() = networkSubModuleStorage.ethernetModule?.ethernetState
    val arloRFState: NetworkConnectionState.ArloRF? get() = networkSubModuleStorage.rfModule?.rfState
    /**
     * Order is Wi-Fi, LTE, Ethernet, RF; null states are dropped, so the list is empty when no sub
     * module has state.
     */
    fun getNetworkConnectionStates() = listOfNotNull(wifiState, lteState, ethernetState, arloRFState)

    /**
     * Declared nullable, but every branch yields a value, falling back to Unknown.
     */
    override val activeNetworkConnectionState: NetworkConnectionState?
        get() {
            // Return the first available/connected network, based on priority
            return when {
                // If signal strength is 0 then we consider it disconnected -> network priority will go down below
                networkSubModuleStorage.wifiModule?.signalStrength != 0 && networkSubModuleStorage.wifiModule?.connectionState == ConnectionStatus.Connected -> wifiState ?: NetworkConnectionState.Unknown
                // With no Wi-Fi sub module, null != 0 is true but the connection check fails, so
                // control falls through; a strength of exactly 0 skips both Wi-Fi branches even
                // when connected.
                networkSubModuleStorage.wifiModule?.signalStrength != 0 && networkSubModuleStorage.wifiModule?.isConnected == true -> wifiState ?: NetworkConnectionState.Unknown
                networkSubModuleStorage.lteModule?.signalStrength != 0 && networkSubModuleStorage.lteModule?.connectionState == ConnectionStatus.Connected -> lteState ?: NetworkConnectionState.Unknown
                // Ethernet needs no signal check. RF state is never chosen, so a device connected
                // only over RF reports Unknown.
                networkSubModuleStorage.ethernetModule?.isConnected == true -> ethernetState ?: NetworkConnectionState.Unknown
                else -> NetworkConnectionState.Unknown
            }
        }
}
