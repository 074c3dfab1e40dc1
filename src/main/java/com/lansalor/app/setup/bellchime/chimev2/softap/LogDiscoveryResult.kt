/*
 * Starts discovery on the flow and, once it finishes, writes a debug line with the device id,
 * success flag, error and discovered devices.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.logDiscoveryResult(
    flow: ChimeV2SoftAPSetupFlow,
) {
    flow.startDiscovery { success, error ->
        ArloLog.d(
            TAG,
            "Discovery request for ${flow.qrCodeData.deviceId} finished successfully: " +
                    "$success, error: $error, discovered ${flow.discoveredDevices}"
        )
    }
}
