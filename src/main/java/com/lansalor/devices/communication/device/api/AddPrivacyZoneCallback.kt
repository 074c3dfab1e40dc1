/*
 * Turns the device's reply to an add privacy zone request into the result of a suspended coroutine
 * that is waiting for the created DeviceZone. An "error" object in the reply or a failed request
 * resumes that coroutine with an exception. Otherwise the reply's "properties" object is mapped
 * back to a zone. Each instance wraps one continuation, which accepts a single resume.
 */
package com.lansalor.devices.communication.device.api

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.zones.model.DeviceZone
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resumeWithException

/**
 * Provides callback for response on the add privacy zone request.
 */
internal class AddPrivacyZoneCallback(
    private val continuation: CancellableContinuation<DeviceZone>,
    private val mapper: BaseTwoWayMapper<DeviceZone, JSONObject>
) : DeviceMessageCallback {
    
    /**
     * @inheritDoc
     */
    override fun onSuccess(
        response: JSONObject
    ) {
        // An "error" key wins even when the reply also carries "properties".
        if (response.has("error")) {
            continuation.resumeWithException(
                DeviceMessengerException(response.getJSONObject("error").toString())
            )
        } else {
            try {
                val zone = mapper.mapInverse(response.getJSONObject("properties"))
                continuation.resumeWith(Result.success(zone))
            } catch (e: JSONException) {
                continuation.resumeWithException(e)
            }
        }
    }
    
    /**
     * @inheritDoc
     */
    override fun onError(
        error: DeviceMessengerException
    ) {
        continuation.resumeWithException(error)
    }
}
