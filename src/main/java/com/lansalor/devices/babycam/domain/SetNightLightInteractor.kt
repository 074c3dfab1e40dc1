/*
 * Suspending version of the night light update. It sends the configuration through the camera's
 * firmware API and suspends until the device callback resumes the coroutine. A properties object
 * in the response is merged into the camera info first. Any parse failure resumes the coroutine
 * with that exception instead of being swallowed. Cancelling the coroutine cancels the pending
 * firmware request.
 */
package com.lansalor.devices.babycam.domain

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import org.json.JSONObject

/**
 * Updates the night light configuration on the given camera.
 */
class SetNightLightInteractor(
    private val cameraInfo: CameraInfo,
    private val enabled: Boolean?,
    private val mode: CameraInfo.NIGHTLIGHT_MODE?,
    private val parameter: Int,
    private val sleepTime: Long,
    private val brightness: Int
) {

    /**
     * Executes the set night light use case.
     */
    suspend operator fun invoke() = suspendCancellableCoroutine<Unit> { continuation ->
        val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(cameraInfo).setNightLight(
            enabled,
            mode,
            parameter,
            sleepTime,
            brightness,
            createDeviceMessageCallback(continuation)
        )
        // Links coroutine cancellation to the in-flight request. Without it, the request would
        // keep running after the caller stops waiting.
        continuation.invokeOnCancellation {
            cancellable.cancel()
        }
    }

    private fun createDeviceMessageCallback(continuation: CancellableContinuation<Unit>): DeviceMessageCallback {
        return object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                if (response.has("properties")) {
                    // runCatching catches any exception from parsing, not only JSONException.
                    // Exactly one of the two branches below resumes the continuation.
                    runCatching {
                        cameraInfo.parsePropertiesJsonObject(response.getJSONObject("properties"))
                    }.onFailure { e ->
                        ArloLog.e(TAG, "Error parsing response.", e)
                        continuation.resumeWithException(e)
                    }.onSuccess {
                        continuation.resume(Unit)
                    }
                } else {
                    // With no properties in the response there is nothing to merge, so the call
                    // completes normally.
                    continuation.resume(Unit)
                }
            }

            /**
             * The device error surfaces to the suspended caller as a thrown
             * DeviceMessengerException.
             */
            override fun onError(error: DeviceMessengerException) {
                ArloLog.w(TAG, "Setting night light configuration failed.", error)
                continuation.resumeWithException(error)
            }
        }
    }

}
