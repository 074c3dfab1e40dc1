package com.lansalor.devices.communication.modules.network.properties

/**
 * Current status of the connection
 */
enum class ConnectionStatus {
    /**
     * Five states; this type enforces no transition order between them.
     */
    Connecting,
    Connected,
    Disconnecting,
    Disconnected,
    Standby
}
