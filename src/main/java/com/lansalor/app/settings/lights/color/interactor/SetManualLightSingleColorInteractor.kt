/*
 * Sends a single hex colour to a light through its firmware API and turns the callback into a
 * suspend call. It returns Unit once the device confirms, throws the DeviceMessengerException on
 * error, and cancels the request if the caller's coroutine is cancelled. No LightInfo field is
 * updated on success.
 */
package com.lansalor.app.settings.lights.color.interactor

import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.lights.LightInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspends until the device acknowledges the single colour.
 */
class SetManualLightSingleColorInteractor {
    @Throws(JSONException::class)
    suspend operator fun invoke(
        lightInfo: LightInfo,
        hexColorString: String
    ) =
        suspendCancellableCoroutine { continuation: CancellableContinuation<Unit> ->
            val cancellable =
                DeviceFirmwareApiUtils.getFirmwareApi(lightInfo)
                    .setLightSingleColor(hexColorString, object : DeviceMessageCallback {
                        // The response body is not read; only the acknowledgement matters.
                        override fun onSuccess(response: JSONObject) {
                            continuation.resume(Unit)
                        }

                        override fun onError(error: DeviceMessengerException) {
                            continuation.resumeWithException(error)
                        }
                    })

            // The handler is registered after sending, so a cancellation that came first still
            // triggers cancel immediately.
            continuation.invokeOnCancellation {
                cancellable.cancel()
            }
        }
}
