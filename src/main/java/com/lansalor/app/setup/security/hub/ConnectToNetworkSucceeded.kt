/*
 * Signals network success with a null message, then advances the flow.
 */
package com.lansalor.app.setup.security.hub

suspend fun connectToNetworkSucceeded(flow: SecurityHubSetupFlow, callback: (String?) -> Unit) {
    callback(null)
    flow.onNext()
}
