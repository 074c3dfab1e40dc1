/*
 * Turns a callback-based firmware speaker-volume request into a suspend call that returns only
 * once the device answers. A success response that carries a "properties" object is fed back into
 * the device before resuming. A success without that object, or an error callback, resumes with an
 * exception that the caller sees thrown. Cancelling the coroutine cancels the pending firmware
 * request.
 */
package com.lansalor.app.settings.audio.shared.domain

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class SetSecurityDeviceSpeakerVolumeInteractor(
    private val device: ArloSmartDevice
) {

    suspend operator fun invoke(volume: Int) {
        suspendCancellableCoroutine<Unit> { continuation ->

            val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(device)
                .setSpeakerVolume(
                    volume, object : DeviceMessageCallback {
                        override fun onSuccess(response: JSONObject) {
                            val stateJsonObject = response.optJSONObject("properties")
                            // The device state is updated before resuming, so it already holds the
                            // new properties when the caller continues. A missing object fails
                            // with the whole response in the message.
                            stateJsonObject?.let {
                                device.parsePropertiesJsonObject(
                                    stateJsonObject
                                )
                                continuation.resume(Unit)
                            } ?: continuation.resumeWithException(
                                IllegalStateException(
                                    "Unexpected response: $response"
                                )
                            )
                        }

                        override fun onError(error: DeviceMessengerException) {
                            continuation.resumeWithException(error)
                        }
                    }
                )

            // The cancel hook is registered after the request is issued, because it needs the
            // handle that setSpeakerVolume returns.
            continuation.invokeOnCancellation {
                cancellable.cancel()
            }
        }
    }
}
