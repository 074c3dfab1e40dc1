/*
 * Parses the device's reply to a get privacy zones request and resumes the waiting coroutine with
 * the zone list or an exception. The zones are read from properties.privacy.zones, and each array
 * element is mapped back to a DeviceZone. Any JSONException is caught and passed on, including a
 * missing key on that path or an "error" value that is not an object.
 */
package com.lansalor.devices.communication.device.api

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.parse.JsonMapper
import com.lansalor.devices.zones.model.DeviceZone
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resumeWithException

/**
 * Provides callback for response on the get privacy zones request.
 */
internal class GetPrivacyZonesCallback(
    private val continuation: CancellableContinuation<List<DeviceZone>>,
    private val mapper: BaseTwoWayMapper<DeviceZone, JSONObject>
) : DeviceMessageCallback {
    
    /**
     * @inheritDoc
     */
    override fun onSuccess(
        response: JSONObject,
    ) {
        try {
            if (response.has("error")) {
                continuation.resumeWithException(
                    DeviceMessengerException(response.getJSONObject("error").toString())
                )
            } else {
                // For example, if properties.privacy.zones holds two entries and one has an empty
                // id, the result is a list of one zone. An empty array gives an empty list.
                val propertiesZones = response.getJSONObject("properties")
                    .getJSONObject("privacy")
                    .getJSONArray("zones")
                // Zones without an id are dropped.
                val zones = mapper
                    .mapInverse(JsonMapper.mapToListOfJSONObjects(propertiesZones))
                    .filter { !it.id.isNullOrEmpty() }
                continuation.resumeWith(Result.success(zones))
            }
        } catch (e: JSONException) {
            continuation.resumeWithException(e)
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
