/*
 * Starts a range finder test on a light for the given duration and suspends until the firmware
 * replies. A success reply sets isRangeFinderTestEnabled to true in LightInfo and then resumes the
 * caller. An error is rethrown as a DeviceMessengerException and leaves the flag untouched.
 * StopRangeFinderTestInteractor is the counterpart that clears the flag.
 */
package com.lansalor.app.settings.lights.lightsettings.interactor

import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.lights.LightInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class StartRangeFinderTestInteractor {
    suspend operator fun invoke(lightInfo: LightInfo, duration: Int) {
        return suspendCancellableCoroutine { continuation ->
            val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(lightInfo)
                .startRangeFinder(duration, object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        lightInfo.isRangeFinderTestEnabled = true
                        continuation.resume(Unit)
                    }

                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }
                })
            // If the awaiting coroutine is cancelled, the in-flight start request is cancelled
            // through the returned handle.
            continuation.invokeOnCancellation {
                cancellable.cancel()
            }
        }
    }
}
