/*
 * Asks the camera's firmware API to switch auto zoom and tracking, then applies the reply to the
 * same CameraInfo. The invoke method rethrows the exception carried by an Error result and hands a
 * Success payload to processResponse. That method treats an "error" key as failure: it logs the
 * message and throws it. Otherwise it feeds any "properties" object back into the camera's parsed
 * properties.
 */
package com.lansalor.devices.domain.interactor.settings

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.communication.device.api.model.DeviceFirmwareApiResult
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.devices.zones.DeviceSettingsFirmwareApi
import com.lansalor.logger.ArloLog

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

class SetAutoZoomAndTrackingAbilityInteractor @Inject constructor() {

    @Throws(DeviceMessengerException::class, JSONException::class)
    suspend operator fun invoke(cameraInfo: CameraInfo, enabled: Boolean) {
        val response =
            DeviceFirmwareApiUtils.getFirmwareApi(cameraInfo)
                .setAutoZoomAndTracking(enabled)
        if (response is DeviceFirmwareApiResult.Error) throw response.error
        if (response is DeviceFirmwareApiResult.Success) processResponse(cameraInfo, response.response)
    }

    @Throws(JSONException::class)
    private fun processResponse(cameraInfo: CameraInfo, response: JSONObject) {
        // The error check runs first, so a reply carrying both keys never updates the camera.
        if (response.has("error")) {
            val error = response.getString("error")
            ArloLog.e(TAG, "The error has occurred during changes \'AutoZoom and tracking\' device settings. " +
                    "Error: $error")
            throw Exception(error)
        }
        // Without a properties object the call still succeeds, but CameraInfo keeps its old
        // values.
        if (response.has("properties")) {
            cameraInfo.parsePropertiesJsonObject(response.getJSONObject("properties"))
        }
    }
}
