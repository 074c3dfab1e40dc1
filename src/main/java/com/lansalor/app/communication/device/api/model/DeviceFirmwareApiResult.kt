/*
 * The outcome of a firmware API call: the JSON response on success, or the messenger exception on
 * failure.
 */
package com.lansalor.app.communication.device.api.model

import com.lansalor.app.communication.device.api.error.DeviceMessengerException

import org.json.JSONObject

sealed class DeviceFirmwareApiResult {
    data class Success(val response: JSONObject) : DeviceFirmwareApiResult()
    data class Error(val error: DeviceMessengerException) : DeviceFirmwareApiResult()
}
