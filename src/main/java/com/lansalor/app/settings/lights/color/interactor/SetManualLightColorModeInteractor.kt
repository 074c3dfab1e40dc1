/*
 * Sends a colour-mode change for one light through the firmware API for that light and suspends
 * the caller until the device callback fires. The new mode is recorded on the LightInfo only after
 * success, and cancelling the coroutine cancels the pending request.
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
 * Wraps the callback-based colour-mode request in a suspend call that returns once the device
 * answers.
 */
class SetManualLightColorModeInteractor {
    /**
     * The request handle is kept so cancellation can abort it; a JSONException thrown while
     * issuing the request leaves the block before suspension and reaches the caller.
     */
    @Throws(JSONException::class)
    suspend operator fun invoke(
        lightInfo: LightInfo,
        colorMode: LightInfo.ColorMode
    ) =
        suspendCancellableCoroutine { continuation: CancellableContinuation<Unit> ->
            val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(lightInfo)
                .setLightColorMode(colorMode, object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        // The cached mode is written before resuming, so code after the call sees
                        // the new mode, while an error leaves the old one in place.
                        lightInfo.colorMode = colorMode
                        continuation.resume(Unit)
                    }

                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }
                })

            // Registered after sending; if the coroutine was already cancelled, kotlinx runs this
            // handler at once, so the request is still cancelled.
            continuation.invokeOnCancellation {
                cancellable.cancel()
            }
        }
}
