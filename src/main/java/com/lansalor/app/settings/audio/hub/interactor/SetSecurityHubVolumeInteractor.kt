/*
 * Sends the speaker volume to the hub through its firmware API and suspends until the device
 * replies. A reply with a "properties" object updates the hub from it and resumes normally. A
 * reply without one, or a messenger error, resumes with an exception. Cancelling the coroutine
 * cancels the pending request.
 */
package com.lansalor.app.settings.audio.hub.interactor

import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.utils.DeviceFirmwareApiUtils

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SetSecurityHubVolumeInteractor(private val hub: SecurityHub, private val speakerVolumeLevel: Int) {
    suspend operator fun invoke() = suspendCancellableCoroutine { continuation ->
        val firmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(hub)
        val throwableCanceller = firmwareApi.setSpeakerVolume(speakerVolumeLevel, object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                val properties = response.optJSONObject("properties")
                if (properties != null) {
                    // The hub is updated before resuming, so the caller sees the new state.
                    hub.parsePropertiesJsonObject(properties)
                    continuation.resume(Unit)
                } else {
                    continuation.resumeWithException(IllegalStateException("Unexpected response: $response"))
                }
            }

            override fun onError(error: DeviceMessengerException) {
                continuation.resumeWithException(error)
            }
        })

        // Uses the canceller returned when the request was sent.
        continuation.invokeOnCancellation { throwableCanceller.cancel() }
    }
}
