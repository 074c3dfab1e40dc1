/*
 * Converts a DeviceRequest into the JSON body for SSE device messaging. The request subtype
 * decides which payload is added and whether publishResponse is set, the user id is read from the
 * provider on every call, and the installer deeplink is added only when one is configured.
 */
package com.lansalor.app.communication.device.messenger.impl.sse

import com.lansalor.app.communication.device.messenger.DeviceRequestAdapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.device.api.DeviceRequest
import com.lansalor.logger.ArloLog
import org.json.JSONObject

class SseDeviceRequestAdapter(
    private val userIdProvider: () -> String?,
    private val installerDeeplink: String?
): DeviceRequestAdapter {
    companion object {
        private const val TRANSACTION_ID_KEY = "transId"

        private const val REQUEST_DEEPLINK_HEADER = "installerDeeplink"
    }

    override fun convert(request: DeviceRequest, transactionId: String): JSONObject {
        val userId = userIdProvider()
        // A null userId is only logged; org.json's put with a null value removes the key, so from
        // is left out of the body.
        if (userId == null) {
            ArloLog.e(TAG, "userId is null")
        }

        return JSONObject().apply {
            put("action", request.action.value)
            put("resource", request.resource.value)
            put("from", userId)
            put("to", request.device.deviceId)

            // Example: a StatesRequest adds its statesObject under states with publishResponse
            // true, while a BaseRequest adds no payload and sets it false.
            val publishResponse = when (request) {
                is DeviceRequest.BaseRequest -> false
                is DeviceRequest.PropertiesRequest -> {
                    put("properties", request.propertiesObject)
                    true
                }
                is DeviceRequest.StatesRequest -> {
                    put("states", request.statesObject)
                    true
                }
            }
            put("publishResponse", publishResponse)

            put(TRANSACTION_ID_KEY, transactionId)
            installerDeeplink?.let {
                put(REQUEST_DEEPLINK_HEADER, it)
            }
        }
    }
}
