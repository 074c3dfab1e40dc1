/*
 * Wifi link states, each carrying a string equal to its own name.
 */
package com.lansalor.app.settings.connectedto.wifi

enum class WifiConnectionState(val state: String) {
    Connected(state = "Connected"),
    Disconnected(state = "Disconnected"),
    Connecting(state = "Connecting")
}
