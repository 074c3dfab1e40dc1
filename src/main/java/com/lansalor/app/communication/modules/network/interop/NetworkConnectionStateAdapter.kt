/*
 * Converts a NetworkConnectionState into the matching NetworkState, copying each variant's fields
 * and turning its connection status into a Boolean. Unknown has no counterpart, so it maps to
 * null.
 */
package com.lansalor.app.communication.modules.network.interop

import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import com.lansalor.app.communication.modules.network.properties.ConnectionStatus
import com.lansalor.base.function.Adapter
import com.lansalor.devices.state.NetworkState

class NetworkConnectionStateAdapter :
    Adapter<NetworkConnectionState, NetworkState?> {
    override fun convert(input: NetworkConnectionState): NetworkState? {
        // Ethernet keeps only its connected flag, with no signal strength or error fields.
        return when (input) {
            is NetworkConnectionState.Wifi -> {
                // Only ConnectionStatus.Connected gives true; every other status gives false.
                val wifiConnected = input.connectionStatus == ConnectionStatus.Connected
                NetworkState.Wifi(
                    signalStrength = input.signalStrength,
                    ssid = input.ssid,
                    ssid5G = input.ssid5G,
                    wifiBandType = input.wifiBandType,
                    error = input.error.errorString,
                    wifiConnected = wifiConnected,
                )
            }
            is NetworkConnectionState.Lte -> {
                // LTE uses the same status rule as wifi, and copies its onboarding and radio-mode
                // flags unchanged.
                val lteConnected = input.connectionStatus == ConnectionStatus.Connected
                NetworkState.Lte(
                    signalStrength = input.signalStrength,
                    networkName = input.networkName,
                    iccid = input.iccid,
                    error = input.error.errorString,
                    lteConnected = lteConnected,
                    isOnboarded = input.isOnboarded,
                    isRadioModeEnabled = input.isRadioModeEnabled
                )
            }
            is NetworkConnectionState.Ethernet -> NetworkState.Ethernet(input.isConnected)
            // Unknown is matched by equality, not by type, and yields null, so callers must handle
            // a missing NetworkState.
            NetworkConnectionState.Unknown -> null
        }
    }
}
