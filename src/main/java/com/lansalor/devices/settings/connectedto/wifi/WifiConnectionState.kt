/*
 * Three connection states, each carrying a state string equal to its constant name.
 */
package com.lansalor.devices.settings.connectedto.wifi

enum class WifiConnectionState(val state: String) {
    Connected(state = "Connected"),
    Disconnected(state = "Disconnected"),
    Connecting(state = "Connecting")
}
