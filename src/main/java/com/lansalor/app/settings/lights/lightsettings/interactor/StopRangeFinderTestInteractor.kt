/*
 * Stops a light's range finder test and suspends until the firmware replies, mirroring
 * StartRangeFinderTestInteractor. The flag is cleared only after the device confirms the stop, so
 * a failed stop leaves isRangeFinderTestEnabled reading true. The failure reaches the caller as a
 * DeviceMessengerException.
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

class StopRangeFinderTestInteractor {
    suspend operator fun invoke(lightInfo: LightInfo) {
        return suspendCancellableCoroutine { continuation ->
            val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(lightInfo)
                .stopRangeFinder(object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        lightInfo.isRangeFinderTestEnabled = false
                        continuation.resume(Unit)
                    }

                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }
                })
            // Cancelling the awaiting coroutine cancels the in-flight stop request through the
            // handle returned by stopRangeFinder.
            continuation.invokeOnCancellation {
                cancellable.cancel()
            }
        }
    }
}
