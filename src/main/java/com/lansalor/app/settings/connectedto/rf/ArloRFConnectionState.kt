package com.lansalor.app.settings.connectedto.rf

/**
 * State of a camera's radio link to a security hub, as the "connected to" settings show it.
 */
enum class ArloRFConnectionState {
    NO_SECURITY_HUB,
    PAIR_TO_SECURITY_HUB,
    CONNECTED_SECURITY_HUB,
    DISCONNECTED
}
