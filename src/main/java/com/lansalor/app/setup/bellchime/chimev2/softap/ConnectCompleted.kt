/*
 * Reports success to the caller with a null error, then advances the flow.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

internal fun connectCompleted(
    callback: (Throwable?) -> Unit,
    flow: ChimeV2SoftAPSetupFlow,
) {
    callback(null)
    flow.onNext()
}
