/*
 * Sends a new cycle rate for a light, together with the light's multiJson, through its firmware
 * API and suspends until the device answers. Only a successful reply stores the rate in
 * lightInfo.cycle; errors resume the caller with the DeviceMessengerException, and coroutine
 * cancellation cancels the request.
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
 * Suspends until the device acknowledges the new cycle rate.
 */
class SetManualLightCycleRateInteractor {
    @Throws(JSONException::class)
    suspend operator fun invoke(
        lightInfo: LightInfo,
        cycle: Int
    ) =
        suspendCancellableCoroutine { continuation: CancellableContinuation<Unit> ->
            val deviceFirmwareApi =
                DeviceFirmwareApiUtils.getFirmwareApi(lightInfo)

            // multiJson is read from lightInfo at call time and sent alongside the rate; this
            // class never changes lightInfo.multiJson.
            val cancellable = deviceFirmwareApi.setLightCycleRate(
                cycle,
                lightInfo.multiJson,
                object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        // Stored before resume, so the acknowledged rate is already on lightInfo
                        // when the suspend call returns.
                        lightInfo.cycle = cycle
                        continuation.resume(Unit)
                    }

                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }
                })

            continuation.invokeOnCancellation {
                cancellable.cancel()
            }
        }
}
