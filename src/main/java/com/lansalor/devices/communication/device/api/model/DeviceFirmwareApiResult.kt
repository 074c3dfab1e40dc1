/*
 * Firmware API outcome: either the response JSON or a DeviceMessengerException, and a when over it
 * needs only these two cases.
 */
package com.lansalor.devices.communication.device.api.model

import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import org.json.JSONObject

sealed class DeviceFirmwareApiResult {
    data class Success(val response: JSONObject) : DeviceFirmwareApiResult()
    data class Error(val error: DeviceMessengerException) : DeviceFirmwareApiResult()
}
