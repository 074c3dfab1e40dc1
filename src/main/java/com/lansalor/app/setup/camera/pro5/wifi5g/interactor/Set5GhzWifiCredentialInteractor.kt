/*
 * Sends an SSID and passphrase to the camera as its 5 GHz Wi-Fi credentials and suspends until the
 * firmware API reports the outcome. invoke runs on coroutineContext (IO by default), wraps the
 * callback in suspendCancellableCoroutine, and completes with Unit or throws the reported
 * DeviceMessengerException.
 */
package com.lansalor.app.setup.camera.pro5.wifi5g.interactor

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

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
                        .set5GhzWifiCredential(ssid, passphrase, object : DeviceMessageCallback {
                            override fun onSuccess(response: JSONObject) {
                                // The response body is not read; any success callback completes
                                // invoke with Unit.
                                continuation.resume(Unit)
                            }

                            override fun onError(error: DeviceMessengerException) {
                                continuation.resumeWithException(error)
                            }
                        })

                // Cancelling the calling coroutine cancels the pending request through the
                // returned handle.
                continuation.invokeOnCancellation { cancellable.cancel() }
            }
        }
}
