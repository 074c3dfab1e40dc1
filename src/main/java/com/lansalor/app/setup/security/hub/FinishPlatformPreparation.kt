/*
 * Runs the finish callback on every call, but advances the flow only when Wi-Fi and location are
 * both enabled.
 */
package com.lansalor.app.setup.security.hub

suspend fun finishPlatformPreparation(
    flow: SecurityHubSetupFlow,
    finishCallback: () -> Unit,
    wifiEnabled: Boolean,
    locationEnabled: Boolean) {

    finishCallback()

    if (wifiEnabled && locationEnabled) {
        flow.onNext()
    }
}
