/*
 * Firmware call that switches auto zoom and tracking on or off, returning the device's result.
 */
package com.lansalor.devices.zones

import com.lansalor.devices.communication.device.api.model.DeviceFirmwareApiResult
import org.json.JSONException

interface DeviceSettingsFirmwareApi {
    @Throws(JSONException::class)
    suspend fun setAutoZoomAndTracking(enabled: Boolean): DeviceFirmwareApiResult
}
