/*
 * A closed set of network states compared by equality, where Wi-Fi states match by SSID.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.networkstate

sealed class NetworkState {
    object Unknown : NetworkState()
    object Mobile : NetworkState()
    data class Wifi(val ssid: String) : NetworkState()
}
