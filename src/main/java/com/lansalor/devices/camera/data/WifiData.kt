/*
 * Carries Wi-Fi state in one mutable record: network names, band and primary-network state, status
 * flags and the raw connectivity JSON.
 */
package com.lansalor.devices.camera.data

import com.lansalor.devices.settings.connectedto.wifi.multi.PrimaryNetworkState
import com.lansalor.devices.settings.connectedto.wifi.multi.WifiBandType
import org.json.JSONObject

data class WifiData @JvmOverloads constructor(
    var ssid: String? = null,
    var ssid5G: String? = null,
    var isConnected: Boolean = false,
    var isOnboarded: Boolean = true,
    var isRadioModeEnabled: Boolean = true,
    var wifiBandType: WifiBandType? = null,
    var primaryNetworkState: PrimaryNetworkState? = null,
    var isMesh: Boolean = true,
    var connectivityJson: JSONObject? = null
)
