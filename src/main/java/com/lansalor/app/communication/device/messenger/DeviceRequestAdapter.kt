/*
 * Turns a device request and its transaction id into one JSON message.
 */
package com.lansalor.app.communication.device.messenger

import com.lansalor.devices.communication.device.api.DeviceRequest
import org.json.JSONObject

interface DeviceRequestAdapter {

    fun convert(request: DeviceRequest, transactionId: String): JSONObject
}
