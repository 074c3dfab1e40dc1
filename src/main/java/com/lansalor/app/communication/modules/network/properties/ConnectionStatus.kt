/*
 * Names five connection states, from Connecting through Disconnected, plus Standby.
 */
package com.lansalor.app.communication.modules.network.properties

enum class ConnectionStatus {
    Connecting,
    Connected,
    Disconnecting,
    Disconnected,
    Standby,
}
