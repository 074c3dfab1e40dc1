/*
 * Sends one brightness value to a device's light through its firmware API and turns the callback
 * reply into a suspend call: success resumes the caller with Unit, and the reported
 * DeviceMessengerException is thrown back to the caller.
 */
package com.lansalor.app.main.details.noncamera.light.domain

import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class SetLightBrightnessInteractor(
    private val getFirmwareApi: DeviceFirmwareApi,
    private val brightness: Int
) {

    /**
     * Suspends until one of the two callbacks fires; each call builds a fresh JSON object holding
     * only the brightness key, so it is the only property put into the request.
     */
    suspend operator fun invoke() = suspendCoroutine<Unit> { continuation ->
        val properties = JSONObject()
        properties.put(BRIGHTNESS_PROPERTY, this.brightness)
        this.getFirmwareApi.setLight(properties, true, object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                continuation.resume(Unit)
            }

            override fun onError(error: DeviceMessengerException) {
                continuation.resumeWithException(error)
            }
        })
    }

    companion object {
        private const val BRIGHTNESS_PROPERTY = "brightness"
    }
}
