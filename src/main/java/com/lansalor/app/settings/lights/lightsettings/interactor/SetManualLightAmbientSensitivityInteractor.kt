/*
 * Sends an ambient-light sensitivity value to a light's firmware and suspends the calling
 * coroutine until the device answers. This turns the callback-based firmware API into a single
 * suspend call. On success, the value is written into the shared LightInfo before the caller
 * resumes. On error, the DeviceMessengerException is thrown from invoke and LightInfo keeps its
 * old sensitivity.
 */
package com.lansalor.app.settings.lights.lightsettings.interactor

import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.lights.LightInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SetManualLightAmbientSensitivityInteractor {
    @Throws(JSONException::class)
    suspend operator fun invoke(lightInfo: LightInfo, sensitivity: Int) {
        return suspendCancellableCoroutine { continuation ->
            val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(lightInfo)
                .setLightAmbientSensitivity(sensitivity, object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        lightInfo.alsSensitivity = sensitivity
                        continuation.resume(Unit)
                    }

                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }
                })
            // Cancelling the awaiting coroutine also cancels the pending device request, through
            // the handle returned by setLightAmbientSensitivity.
            continuation.invokeOnCancellation {
                cancellable.cancel()
            }
        }
    }
}
