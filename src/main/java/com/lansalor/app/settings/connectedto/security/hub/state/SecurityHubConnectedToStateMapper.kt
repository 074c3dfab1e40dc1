/*
 * Turns the hub's raw list of network connections into display states, one per entry, in the same
 * order. Wifi and Ethernet entries depend only on their own fields. LTE entries also depend on the
 * SIM status from the optional data plan given at construction, and on whether any onboarded Wifi
 * entry exists in the same list. That flag is computed once per call to `convert` and passed down
 * to each LTE mapping.
 */
package com.lansalor.app.settings.connectedto.security.hub.state

import com.lansalor.app.arlosmart.security.LteDataPlan
import com.lansalor.base.function.Adapter
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState.Ethernet
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState.Lte
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState.Wifi
import com.lansalor.devices.communication.modules.network.properties.ConnectionStatus
import com.lansalor.devices.communication.modules.network.properties.LteErrorType
import com.lansalor.devices.communication.modules.network.properties.SimState

internal class SecurityHubConnectedToStateMapper(private val lteDataPlan: LteDataPlan?) :
    Adapter<List<NetworkConnectionState>, List<SecurityHubConnectedToState>> {
    override fun convert(input: List<NetworkConnectionState>): List<SecurityHubConnectedToState> {
        // Worked from the whole list first, so an LTE entry earlier in the list still sees a Wifi
        // entry that comes after it.
        val isWifiAvailable = input.any { it is Wifi && it.isOnboarded }
        return input.map { connectionState ->
            convertToSecurityHubConnectedToState(
                connectionState,
                isWifiAvailable,
                lteDataPlan
            )
        }
    }

    /**
     * Connection types other than Wifi, Lte and Ethernet map to Unknown rather than being dropped,
     * so the output size always equals the input size.
     */
    private fun convertToSecurityHubConnectedToState(
        state: NetworkConnectionState,
        isWifiAvailable: Boolean,
        lteDataPlan: LteDataPlan?
    ) =
        when (state) {
            is Wifi -> convertToSecurityHubConnectedToWifiState(state)
            is Lte -> convertToSecurityHubConnectedToLteState(state, isWifiAvailable, lteDataPlan)
            is Ethernet -> convertToSecurityHubConnectedToEthernetState(state)
            else -> SecurityHubConnectedToState.Unknown
        }

    /**
     * Only Connected yields Active with the SSID; every other status, including Standby, becomes
     * Offline.
     */
    private fun convertToSecurityHubConnectedToWifiState(state: Wifi) =
        when (state.connectionStatus) {
            ConnectionStatus.Connected -> SecurityHubConnectedToState.Wifi.Active(state.ssid)
            else -> SecurityHubConnectedToState.Wifi.Offline
        }

    /**
     * Branch order matters: the first matching case wins.
     */
    private fun convertToSecurityHubConnectedToLteState(
        state: Lte,
        wifiAvailable: Boolean,
        lteDataPlan: LteDataPlan?
    ): SecurityHubConnectedToState {
        val simStatus = lteDataPlan?.simStatus
        return when {
            // With no data plan or no SIM status, LTE is Unknown whatever the modem reports.
            simStatus == null -> SecurityHubConnectedToState.Unknown
            // An error is shown only when Wifi is onboarded and the SIM is activated. For example,
            // a Connected entry with an error but no onboarded Wifi falls through to Active.
            state.error is LteErrorType && wifiAvailable && simStatus == SimState.Activated -> SecurityHubConnectedToState.Lte.Error(
                state.error
            )
            state.connectionStatus == ConnectionStatus.Connected && simStatus == SimState.Activated -> SecurityHubConnectedToState.Lte.Active(
                state.networkName,
                state.signalStrength
            )
            // Connection states other than Connected, Disconnected or Standby with an activated
            // SIM reach the final Unknown branch.
            state.connectionStatus == ConnectionStatus.Disconnected && simStatus == SimState.Activated -> SecurityHubConnectedToState.Lte.Offline
            state.connectionStatus == ConnectionStatus.Standby && simStatus == SimState.Activated -> SecurityHubConnectedToState.Lte.Standby(
                state.networkName,
                state.signalStrength
            )
            // Every earlier LTE branch requires Activated, so a pending SIM always yields
            // Activating whatever the connection status.
            simStatus == SimState.PendingActivation -> SecurityHubConnectedToState.Lte.Activating
            else -> SecurityHubConnectedToState.Unknown
        }
    }

    private fun convertToSecurityHubConnectedToEthernetState(state: Ethernet) =
        when {
            state.isConnected -> SecurityHubConnectedToState.Ethernet.Active
            else -> SecurityHubConnectedToState.Ethernet.InActive
        }
}
