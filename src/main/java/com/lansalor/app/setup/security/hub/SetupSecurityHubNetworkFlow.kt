/*
 * Implemented by flows that accept a network name entered without a password.
 */
package com.lansalor.app.setup.security.hub

interface SetupSecurityHubNetworkFlow {

    fun onNetworkNameEntered(networkName: String)
}
