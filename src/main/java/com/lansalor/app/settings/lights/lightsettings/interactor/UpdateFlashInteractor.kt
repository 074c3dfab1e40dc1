/*
 * Sends a LightInfo.Flash setting to a light's firmware and suspends until the device replies. The
 * light and flash value are fixed at construction, so each change needs a new instance.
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

class UpdateFlashInteractor(
    private val lightInfo: LightInfo,
    private val flash: LightInfo.Flash,
) {
    @Throws(JSONException::class)
    suspend operator fun invoke() {
        return suspendCancellableCoroutine { continuation ->
            DeviceFirmwareApiUtils.getFirmwareApi(lightInfo)
                .setLightFlash(flash, object : DeviceMessageCallback {
                    // The flash setting is copied into LightInfo only on a success reply, and
                    // before resuming. An error leaves the previous flash value in place and
                    // rethrows the DeviceMessengerException from invoke.
                    override fun onSuccess(response: JSONObject) {
                        lightInfo.flash = flash
                        continuation.resume(Unit)
                    }

                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }
                })
        }
    }
}
