package com.lansalor.app.setup

/**
 * An interface that defines the operations for managing network connections policies.
 */
interface NetworkConnectionsManager {
    /**
     * Sets whether network connections are disallowed.
     *
     * @param disallowed A boolean indicating if network connections should be disallowed.
     */
    fun setNetworkConnectionsDisallowed(disallowed: Boolean)
}
