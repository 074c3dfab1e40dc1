/*
 * Sends a new light pattern to a device and suspends until the device answers, wrapping the
 * callback-based firmware API in a suspend call. The request carries the light's current duration
 * and the name of its color mode; success updates the local LightInfo and resumes, and an error
 * resumes by throwing the DeviceMessengerException.
 */
package com.lansalor.app.settings.lights.lightsettings.interactor

import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.lights.LightInfo
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UpdatePatternInteractor {
    @Throws(JSONException::class)
    suspend operator fun invoke(lightInfo: LightInfo, pattern: LightInfo.Pattern) {
        suspendCancellableCoroutine { cont: CancellableContinuation<Unit> ->
            val baseArloDeviceModule = lightInfo as BaseArloDeviceModule
            DeviceFirmwareApiUtils.getFirmwareApi(baseArloDeviceModule).setLightPattern(
                pattern,
                lightInfo.duration,
                lightInfo.colorMode.name, object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        // The local pattern changes only after the device confirms, so a failed
                        // request leaves lightInfo as it was.
                        lightInfo.setPattern(pattern)
                        cont.resume(Unit)
                    }

                    override fun onError(error: DeviceMessengerException) {
                        cont.resumeWithException(error)
                    }
                })
        }
    }
}
