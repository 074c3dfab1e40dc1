/*
 * Signals completion with a null string to the callback, then advances the flow.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

internal fun connectToNetworkCompleted(callback: (String?) -> Unit, flow: ChimeV2SoftAPSetupFlow) {
    callback(null)
    flow.onNext()
}
