/*
 * Sends a chirp on or off setting to the hub through its firmware API and suspends until the
 * device answers. The callback request is wrapped in a cancellable coroutine: a reply carrying a
 * "properties" object updates the hub's state and resumes normally, while errors and replies
 * without that object resume with an exception.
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

class SetSecurityHubChirpEnabledInteractor(private val hub: SecurityHub, private val isChirpOn: Boolean) {

    suspend operator fun invoke() {
        suspendCancellableCoroutine { cont ->
            val cancellable = DeviceFirmwareApiUtils
                .getFirmwareApi(hub)
                .setChirpEnabled(isChirpOn, object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        // A success reply without a "properties" object counts as a failure, so
                        // the caller gets an IllegalStateException that includes the raw response.
                        val properties = response.optJSONObject("properties")
                        properties?.let {
                            hub.parsePropertiesJsonObject(it)
                            cont.resume(Unit)
                        } ?: cont.resumeWithException(IllegalStateException("Unexpected response: $response"))
                    }

                    override fun onError(error: DeviceMessengerException) {
                        cont.resumeWithException(error)
                    }
                })
            // If the calling coroutine is cancelled, the pending device request is cancelled too.
            cont.invokeOnCancellation { cancellable.cancel() }
        }
    }
}
