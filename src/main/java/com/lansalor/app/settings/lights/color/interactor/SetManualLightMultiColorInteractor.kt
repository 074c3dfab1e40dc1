/*
 * Sends one hex colour for the entry chosen by multiIndex, along with the light's current
 * multiJson, and suspends until the device replies. Unlike the cycle-rate and colour-mode
 * interactors beside it, success updates nothing on LightInfo, so the caller only learns that the
 * device accepted the colour.
 */
package com.lansalor.app.settings.lights.color.interactor

import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.lights.LightInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorIndex
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspends until the device acknowledges the colour for the entry chosen by multiIndex.
 */
class SetManualLightMultiColorInteractor {
    @Throws(JSONException::class)
    suspend operator fun invoke(
        lightInfo: LightInfo,
        hexColorString: String,
        multiIndex: ColorIndex
    ) =
        suspendCancellableCoroutine { continuation: CancellableContinuation<Unit> ->
            val deviceFirmwareApi =
                DeviceFirmwareApiUtils.getFirmwareApi(lightInfo)

            // The returned handle is held for the cancellation hook below; an exception thrown
            // synchronously while building the request propagates out of
            // suspendCancellableCoroutine to the caller.
            val cancellable = deviceFirmwareApi.setLightMultiColor(
                hexColorString,
                lightInfo.multiJson,
                multiIndex,
                object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        // Resumes with Unit and ignores the response JSON.
                        continuation.resume(Unit)
                    }

                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }
                })

            // Cancelling the waiting coroutine cancels the device request; a reply arriving
            // afterwards resumes an already-cancelled continuation, which kotlinx ignores.
            continuation.invokeOnCancellation {
                cancellable.cancel()
            }
        }
}
