/*
 * Converts a parsed NetworkConnectionState into the matching NetworkState, one branch per subtype.
 * The when has no else, so it must cover every subtype to compile, and Unknown maps to null.
 */
package com.lansalor.devices.communication.modules.network.interop

import com.lansalor.base.function.Adapter
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import com.lansalor.devices.communication.modules.network.properties.ConnectionStatus
import com.lansalor.devices.state.NetworkState

internal class NetworkConnectionStateAdapter : Adapter<NetworkConnectionState, NetworkState?> {
    override fun convert(input: NetworkConnectionState): NetworkState? {
        return when (input) {
            is NetworkConnectionState.Wifi -> {
                // The connected flag is true only for ConnectionStatus.Connected, and the error is
                // reduced to its string.
                NetworkState.Wifi(
                    input.signalStrength,
                    input.ssid,
                    input.ssid5G,
                    input.wifiBandType,
                    input.error.errorString,
                    input.connectionStatus == ConnectionStatus.Connected
                )
            }
            is NetworkConnectionState.Lte -> {
                // LTE also carries its onboarded and radio-mode flags through unchanged.
                NetworkState.Lte(
                    input.signalStrength,
                    input.networkName,
                    input.iccid,
                    input.error.errorString,
                    input.connectionStatus == ConnectionStatus.Connected,
                    input.isOnboarded,
                    input.isRadioModeEnabled
                )
            }
            is NetworkConnectionState.Ethernet -> {
                NetworkState.Ethernet(input.isConnected)
            }
            is NetworkConnectionState.ArloRF -> {
                // ArloRF becomes SubGig and keeps only its signal strength.
                NetworkState.SubGig(input.signalStrength)
            }
            is NetworkConnectionState.Unknown -> null
        }
    }
}
