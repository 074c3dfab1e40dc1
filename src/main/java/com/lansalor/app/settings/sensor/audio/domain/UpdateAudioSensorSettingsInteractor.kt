/*
 * Turns a callback-based firmware request into a suspending call that switches the device
 * microphone on or off. The request is sent when invoke is called, and the coroutine resumes from
 * the callback. On success, the returned properties are applied to the device first. If the
 * coroutine is cancelled, the pending request is cancelled too.
 */
package com.lansalor.app.settings.sensor.audio.domain

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.json.JSONObject

class UpdateAudioSensorSettingsInteractor(
    private val device: ArloSmartDevice,
    private val isEnabled: Boolean
) {

    suspend operator fun invoke() = suspendCancellableCoroutine<Unit> { continuation ->
        val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(device as BaseArloDeviceModule?)
            .setMicrophoneMuted(!isEnabled, object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    // A reply without a properties object counts as a failure, so the call only
                    // succeeds after the device state has been refreshed.
                    response.optJSONObject("properties")?.let {
                        device.parsePropertiesJsonObject(it)
                        continuation.resume(Unit)
                    } ?: continuation.resumeWithException(IllegalStateException("Unexpected response: $response"))
                }

                override fun onError(error: DeviceMessengerException) {
                    continuation.resumeWithException(error)
                }
            })
        continuation.invokeOnCancellation { cancellable.cancel() }
    }
}
