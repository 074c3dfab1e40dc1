/*
 * Describes what a security hub's network link can show, grouped by link type. Ethernet has two
 * plain states. Wifi carries the SSID only when active. LTE also covers activation, errors and
 * standby. Unknown is the fallback whenever a link cannot be classified. The sealed nesting lets a
 * `when` over each link type be checked for completeness.
 */
package com.lansalor.app.settings.connectedto.security.hub.state

import com.lansalor.devices.communication.modules.network.properties.DeviceNetworkError

sealed class SecurityHubConnectedToState {
    object Unknown : SecurityHubConnectedToState()

    sealed class Ethernet: SecurityHubConnectedToState() {
        object Active: Ethernet()
        object InActive: Ethernet()
    }

    sealed class Wifi : SecurityHubConnectedToState() {

        object Offline : Wifi()

        class Active(
            val ssid: String
        ) : Wifi()

    }

    sealed class Lte : SecurityHubConnectedToState() {
        object Activating : Lte()

        class Error(
            val error: DeviceNetworkError
        ) : Lte()

        object Offline : Lte()
        /**
         * Standby and Active carry the same two fields, so switching between them keeps the name
         * and signal figure.
         */
        class Standby(
            val networkName: String,
            val signalStrength: Int
        ) : Lte()

        class Active(
            val networkName: String,
            val signalStrength: Int
        ) : Lte()
    }
}
