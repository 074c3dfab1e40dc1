/*
 * Sends a night light configuration to a camera through its firmware API and reports the outcome
 * to a Callback. When the response carries a properties object, those properties are parsed into
 * the CameraInfo before success is reported. The returned Cancellable comes straight from the
 * firmware API call, so what cancelling does is up to that API.
 */
package com.lansalor.app.babycam.domain

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.base.async.Cancellable
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

import org.json.JSONException
import org.json.JSONObject

/**
 * Interactor for setting night light configuration values.
 *
 * Interactor returns success if property values were successfully changed - otherwise it returns error.
 */
class SetNightLightConfiguration(
        private val cameraInfo: CameraInfo,
        private val enabled: Boolean?,
        private val mode: CameraInfo.NIGHTLIGHT_MODE?,
        private val parameter: Int,
        private val sleepTime: Long,
        private val brightness: Int,
        private val callback: Callback<Unit>
) {

    operator fun invoke(): Cancellable {
        return DeviceFirmwareApiUtils.getFirmwareApi(cameraInfo).setNightLight(enabled, mode, parameter, sleepTime, brightness,
                object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        // A response without properties still counts as success; the local
                        // CameraInfo is just left unchanged.
                        if (response.has("properties")) {
                            try {
                                cameraInfo.parsePropertiesJsonObject(response.getJSONObject("properties"))
                            } catch (e: JSONException) {
                                // A parse failure is only logged and does not turn the result into
                                // a failure, because success is reported below either way.
                                ArloLog.e(this@SetNightLightConfiguration.TAG, "Error parsing response.", e)
                            }
                        }
                        callback.onSuccess(Unit)
                    }

                    override fun onError(error: DeviceMessengerException) {
                        ArloLog.w(this@SetNightLightConfiguration.TAG, "Setting night light configuration failed.", error)
                        // The messenger exception is passed through unchanged as the failure.
                        callback.onFailure(error)
                    }
                })
    }
}
