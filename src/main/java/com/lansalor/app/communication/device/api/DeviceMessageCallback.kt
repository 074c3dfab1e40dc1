/*
 * Receives the outcome of a device message: onSuccess with the JSON reply, or onError with the
 * failure.
 */
package com.lansalor.app.communication.device.api

import com.lansalor.app.communication.device.api.error.DeviceMessengerException
import org.json.JSONObject

interface DeviceMessageCallback {
    fun onSuccess(response: JSONObject)
    fun onError(error: DeviceMessengerException)
}
