/*
 * Reports a successful connection with a null error, then advances the setup flow.
 */
package com.lansalor.app.setup.security.hub

suspend fun connectSucceeded(flow: SecurityHubSetupFlow, callback: (Throwable?) -> Unit) {
    callback(null)
    flow.onNext()
}
