package com.lansalor.app.setup.camera.pro5.wifi5g.interactor

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

class Set5GhzWifiCredentialInteractor(
    private val device: CameraInfo,
    private val ssid: String,
    private val passphrase: String,
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
) {

    suspend operator fun invoke() =
        withContext(coroutineContext) {
            suspendCancellableCoroutine<Unit> { continuation ->
                val cancellable =
                    DeviceFirmwareApiUtils.getFirmwareApi(device)
                        .set5GhzWifiCredential(ssid, passphrase)

                // Cancelling the coroutine cancels the outstanding credential request on the
                // device.
                continuation.invokeOnCancellation { cancellable.cancel() }
            }
        }
}
