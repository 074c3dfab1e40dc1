/*
 * Sends a night light configuration to a camera through its firmware API and reports completion
 * through a callback. When the response carries a properties object, it is parsed back into the
 * camera info before the callback fires, so callers see the updated state. A JSONException during
 * that parse is only logged, and the caller is still told the call succeeded.
 */
package com.lansalor.devices.babycam.domain

import com.lansalor.base.async.Cancellable
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog

import org.json.JSONException
import org.json.JSONObject

internal class SetNightLightConfiguration(
    private val cameraInfo: CameraInfo,
    private val enabled: Boolean?,
    private val mode: CameraInfo.NIGHTLIGHT_MODE?,
    private val parameter: Int,
    private val sleepTime: Long,
    private val brightness: Int,
    private val callback: Callback<Unit>
) {
    /**
     * Each call sends a new request. The returned Cancellable comes straight from the firmware
     * API, so the caller can abort the pending request.
     */
    operator fun invoke(): Cancellable {
        return DeviceFirmwareApiUtils.getFirmwareApi(cameraInfo).setNightLight(
            enabled,
            mode,
            parameter,
            sleepTime,
            brightness,
            object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    if (response.has("properties")) {
                        try {
                            cameraInfo.parsePropertiesJsonObject(response.getJSONObject("properties"))
                        } catch (e: JSONException) {
                            ArloLog.e(this@SetNightLightConfiguration.TAG, "Error parsing response.", e)
                        }
                    }
                    // Reached whether properties were absent, parsed, or failed to parse with a
                    // JSONException.
                    callback.onSuccess(Unit)
                }

                // The messenger error is logged and passed unchanged to the caller's failure path.
                override fun onError(error: DeviceMessengerException) {
                    ArloLog.w(this@SetNightLightConfiguration.TAG, "Setting night light configuration failed.", error)
                    callback.onFailure(error)
                }
            }
        )
    }
}
