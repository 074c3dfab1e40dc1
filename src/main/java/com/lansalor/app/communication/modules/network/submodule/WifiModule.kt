/*
 * Fills Wi-Fi connectivity properties from a JSON object and rebuilds a
 * NetworkConnectionState.Wifi snapshot, but only when the object's "type" equals "wifi" ignoring
 * case. Any other payload leaves every property and the snapshot untouched. Inside that branch,
 * opt reads reset missing scalars and strings. wifiBand, connectionState, radioMode, type and
 * error keep their previous values unless they are present and valid.
 */
package com.lansalor.app.communication.modules.network.submodule

import com.lansalor.devices.communication.modules.network.BaseNetworkSubModule
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import com.lansalor.devices.communication.modules.network.properties.ConnectionStatus
import com.lansalor.devices.communication.modules.network.properties.DeviceNetworkError
import com.lansalor.app.communication.modules.network.properties.NetworkType
import com.lansalor.devices.communication.modules.network.properties.RadioMode
import com.lansalor.devices.communication.modules.network.properties.createNetworkError
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.settings.connectedto.wifi.multi.WifiBandType
import com.lansalor.devices.settings.connectedto.wifi.multi.WifiBandTypeAdapter
import com.lansalor.logger.ArloLog
import org.json.JSONObject

class WifiModule : BaseNetworkSubModule {
    /**
     * Null until a payload of type wifi has been parsed.
     */
    var wifiState: NetworkConnectionState.Wifi? = null
        private set

    var isConnected = false
        private set

    var isOnboarded = false
        private set

    var signalStrength = 0
        private set

    /**
     * Starts as NetworkType.Lte. It is replaced only when a wifi payload's "type" passes valueOf
     * after capitalize; for example "wifi" becomes "Wifi".
     */
    var type = NetworkType.Lte
        private set

    var radioMode = RadioMode.Disable
        private set

    var connectionState: ConnectionStatus = ConnectionStatus.Disconnected
        private set

    var networkError: DeviceNetworkError = DeviceNetworkError.None
        private set

    var ssid = ""
        private set

    var ssid5G = ""
        private set

    /**
     * Starts at 2.4 GHz. Only a non-empty "wifiBand" string is converted through
     * WifiBandTypeAdapter, so an empty or missing one keeps the previous band.
     */
    var wifiBandType: WifiBandType = WifiBandType.CONNECTED_TO_2_4GHZ
        private set

    var ipAddress = ""
        private set

    override fun parseNetworkConnectivityJsonObject(json: JSONObject) {
        // This local shadows the type property, which is why the later assignment uses this.type.
        val type = json.optString("type")

        if (type.equals("wifi", ignoreCase = true)) {
            isConnected = json.optBoolean("connected")
            isOnboarded = json.optBoolean("onboarded")
            signalStrength = json.optInt("signalStrength")
            ssid = json.optString("ssid")
            ssid5G = json.optString("ssid5G")
            val wifiBand = json.optString("wifiBand", "")
            if (wifiBand.isNotEmpty()) {
                wifiBandType = WifiBandTypeAdapter().convert(wifiBand)
            }
            ipAddress = json.optString("ipAddr")
            if (json.has("connectionState")) {
                try {
                    connectionState = ConnectionStatus.valueOf(json.getString("connectionState").capitalize())
                } catch (e: IllegalArgumentException) {
                    ArloLog.e(json.TAG, "Not supported connectionState: ${json.getString("connectionState")}", e)
                }
            }

            // A value that valueOf rejects is logged, and the previous radio mode is kept.
            if (json.has("radioMode")) {
                try {
                    radioMode = RadioMode.valueOf(json.getString("radioMode").capitalize())
                } catch (e: IllegalArgumentException) {
                    ArloLog.e(json.TAG, "Not supported radioMode: ${json.getString("radioMode")}", e)
                }
            }

            if (json.has("type")) {
                try {
                    this.type = NetworkType.valueOf(json.getString("type").capitalize())
                } catch (e: IllegalArgumentException) {
                    ArloLog.e(json.TAG, "Not supported network type: ${json.getString("type")}", e)
                }
            }

            if (json.has("error")) {
                val error = json.getString("error")
                networkError = createNetworkError(error)
            }

            // Built last, from the values just parsed. isConnected, radioMode, type and ipAddress
            // are not part of the snapshot and must be read from their properties.
            wifiState = NetworkConnectionState.Wifi(
                isOnboarded = isOnboarded,
                signalStrength = signalStrength,
                ssid = ssid,
                ssid5G = ssid5G,
                wifiBandType = wifiBandType,
                connectionStatus = connectionState,
                error = networkError
            )
        }
    }
}
