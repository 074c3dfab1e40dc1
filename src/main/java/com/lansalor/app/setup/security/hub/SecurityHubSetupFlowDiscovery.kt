/*
 * Extension helpers on SecurityHubSetupFlow. One starts discovery and only logs the outcome, the
 * error and the discovered devices, using the scope's TAG; the other moves the flow on with onNext
 * once discovery has finished.
 */
package com.lansalor.app.setup.security.hub

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope

internal fun SecurityHubSetupFlow.logDiscoveryResult(coroutineScope: CoroutineScope) {
    startDiscovery { isSuccess, errorMessage ->
        ArloLog.d(coroutineScope.TAG, "Discovery request finished successfully: $isSuccess, error: $errorMessage, discovered $discoveredDevices")
    }
}

internal fun SecurityHubSetupFlow.onDiscoveryFinished() {
    onNext()
}
