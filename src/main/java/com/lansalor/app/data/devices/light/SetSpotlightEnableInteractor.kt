/*
 * Turns a camera's spotlight on or off and copies the camera's reply into its cached properties.
 * invoke builds {"spotlight": {"enabled": isEnabled}} and sends it through the firmware API picked
 * for this camera, tagged with the context's transaction id. On success, the running flag, mode
 * and intensity found in the reply are written to camera.propertiesData, and then callback runs.
 * Errors while building, sending or parsing go to errorCallback, and both callbacks are optional.
 */
package com.lansalor.app.data.devices.light

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import org.json.JSONException
import org.json.JSONObject

class SetSpotlightEnableInteractor(
        private val camera: CameraInfo,
        private val isEnabled: Boolean,
        private val arloContext: ArloContext,
        private val callback: (() -> Unit)?,
        private val errorCallback: ((String?) -> Unit)?
) {

    operator fun invoke() {

        val cameraProperties = JSONObject()

        try {
            val spotlight = JSONObject()
            // Only the enabled flag is sent, and the request carries no intensity.
            spotlight.put(SPOTLIGHT_PROPERTY_ON, isEnabled)
            cameraProperties.put(SPOTLIGHT_PROPERTY_NAME, spotlight)
        } catch (t: Throwable) {
            ArloLog.e(TAG, "Failed to turn on spotlight", t)
            errorCallback?.invoke("Failed to turn on spotlight")
            return
        }

        val api = DeviceFirmwareApiUtils.getFirmwareApi(camera)
        // requireNotNull throws before sending if the context has no transaction id.
        api.setCameraProperties(cameraProperties, requireNotNull(arloContext.transactionId), object : DeviceMessageCallback {

            override fun onSuccess(response: JSONObject) {
                // A reply without "properties" is still treated as success, so callback runs and
                // the cache keeps its old values.
                if (response.has("properties")) {
                    try {
                        val properties = response.getJSONObject("properties")
                        if (properties.has(SPOTLIGHT_PROPERTY_NAME)) {
                            val spotlight = properties.getJSONObject(SPOTLIGHT_PROPERTY_NAME)
                            // A missing flag reads as false through optBoolean.
                            camera.propertiesData.isSpotlightRunning = spotlight.optBoolean(SPOTLIGHT_PROPERTY_ON)
                            // Mode and intensity are copied only when present, so a partial reply
                            // leaves the earlier cached values in place.
                            if (spotlight.has("mode")) {
                                camera.propertiesData.spotlightMode = spotlight.optString("mode")
                            }
                            if (spotlight.has(SPOTLIGHT_PROPERTY_INTENSITY)) {
                                camera.propertiesData.spotlightIntensity = spotlight.optInt(SPOTLIGHT_PROPERTY_INTENSITY)
                            }
                        }
                    } catch (e: JSONException) {
                        ArloLog.e(TAG, "Failed to change brightness", e)
                        errorCallback?.invoke(e.message)
                        // Returning here stops callback from firing after an error has been
                        // reported.
                        return
                    }
                }
                callback?.invoke()
            }

            override fun onError(error: DeviceMessengerException) {
                errorCallback?.invoke(error.message)
            }

        })
    }
}
