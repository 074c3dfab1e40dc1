/*
 * Completes a suspended update privacy zone call. It resumes with Unit unless the reply holds an
 * "error" object or the request fails, and in those cases the caller gets a
 * DeviceMessengerException.
 */
package com.lansalor.devices.communication.device.api

import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import kotlin.coroutines.resumeWithException

/**
 * Provides callback for response on the update privacy zone request.
 */
internal class UpdatePrivacyZoneCallback(
    private val continuation: CancellableContinuation<Unit>
) : DeviceMessageCallback {
    
    /**
     * @inheritDoc
     */
    override fun onSuccess(response: JSONObject) {
        if (response.has("error")) {
            continuation.resumeWithException(
                DeviceMessengerException(response.getJSONObject("error").toString())
            )
        } else {
            continuation.resumeWith(Result.success(Unit))
        }
    }
    
    /**
     * @inheritDoc
     */
    override fun onError(error: DeviceMessengerException) {
        // A failed request passes the messenger's own exception to the caller unchanged.
        continuation.resumeWithException(error)
    }
}
