/*
 * Starts RF client pairing on one device through its firmware API, as a suspend operator run on
 * Dispatchers.IO. The returned request handle is kept only so it can be cancelled.
 */
package com.lansalor.app.setup.camera.pro5.rf.interactor

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class InitiatePairingOnClientInteractor(
    private val device: ArloSmartDevice,
) {
    // Starts pairing and stays suspended until cancelled, which cancels the request.
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        // Nothing resumes this continuation, so the caller finishes only by cancelling its
        // coroutine, which ends with a CancellationException.
        suspendCancellableCoroutine<Unit> {
            // Called synchronously on the IO thread while the suspension is being set up.
            val requestId = DeviceFirmwareApiUtils.getFirmwareApi(device).pairingArloRFClient()
            it.invokeOnCancellation {
                requestId.cancel()
            }
        }
    }
}
