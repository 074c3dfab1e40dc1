/*
 * Asks a camera's firmware to refresh its GPS location and suspends until the device replies. Any
 * returned "properties" object is merged into the camera. It is not cancellable, and only a
 * messenger error makes the call throw.
 */
package com.lansalor.app.setup.interactor

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class TriggerLocationRefreshInteractor(
    private val camera: CameraInfo,
) {

    suspend operator fun invoke(): Unit = suspendCoroutine { continuation ->
        DeviceFirmwareApiUtils.getFirmwareApi(camera).triggerLocationGpsUpdate(object :
            DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                // A reply without "properties" is skipped silently and still counts as success.
                response.optJSONObject("properties")?.let { camera.parsePropertiesJsonObject(it) }
                continuation.resume(Unit)
            }

            override fun onError(error: DeviceMessengerException) {
                ArloLog.w(TAG, "Triggering device gps refresh error", error)
                // The error is logged, then thrown from invoke to the caller.
                continuation.resumeWithException(error)
            }
        })
    }
}
