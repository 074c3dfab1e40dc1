/*
 * Advances the setup flow to its next step once discovery completes.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

internal fun startDiscoveryCompleted(flow: ChimeV2SoftAPSetupFlow) {
    flow.onNext()
}
