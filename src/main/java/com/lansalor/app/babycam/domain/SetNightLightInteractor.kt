/*
 * Suspending form of the night light update: it sends the configuration through the camera's
 * firmware API and suspends until the device callback resumes the coroutine. Properties in the
 * response are parsed into the CameraInfo, and either a parse error or a device error is thrown to
 * the caller. Cancelling the coroutine cancels the pending firmware request.
 */
package com.lansalor.app.babycam.domain

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Interactor for setting night light configuration values.
 *
 * Interactor returns without exceptions, if property values were successfully changed.
 */
internal class SetNightLightInteractor(
    private val cameraInfo: CameraInfo,
    private val enabled: Boolean?,
    private val mode: CameraInfo.NIGHTLIGHT_MODE?,
    private val parameter: Int,
    private val sleepTime: Long,
    private val brightness: Int
) {

    suspend operator fun invoke(): Unit = suspendCancellableCoroutine { continuation ->
        val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(cameraInfo).setNightLight(
            /* enabled = */ enabled,
            /* mode = */ mode,
            /* parameter = */ parameter,
            /* sleepTime = */ sleepTime,
            /* brightness = */ brightness,
            /* callback = */ createDeviceMessageCallback(continuation)
        )
        // Registered once the request has started, so that cancelling the coroutine reaches the
        // Cancellable returned by the firmware API.
        continuation.invokeOnCancellation { cancellable.cancel() }
    }

    private fun createDeviceMessageCallback(continuation: CancellableContinuation<Unit>) =
        object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                if (response.has("properties")) {
                    val result = runCatching { cameraInfo.parsePropertiesJsonObject(response.getJSONObject("properties")) }
                    // On a parse failure the error is logged and thrown into the coroutine, so
                    // unlike SetNightLightConfiguration the call fails.
                    result
                        .exceptionOrNull()
                        ?.also { error -> ArloLog.e(TAG, "Error parsing response.", error) }
                        ?.also { error -> continuation.resumeWithException(error) }
                    // onSuccess runs only when parsing worked, so the continuation is resumed
                    // exactly once on either path.
                    result
                        .onSuccess { continuation.resume(Unit) }
                } else {
                    // With no properties there is nothing to parse, so the update counts as done.
                    continuation.resume(Unit)
                }
            }

            override fun onError(error: DeviceMessengerException) {
                ArloLog.w(TAG, "Setting night light configuration failed.", error)
                continuation.resumeWithException(error)
            }
        }

}
