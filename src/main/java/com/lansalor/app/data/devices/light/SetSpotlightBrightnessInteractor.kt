/*
 * Sends a spotlight brightness change to a camera and copies the camera's reply into its cached
 * properties. invoke builds a body shaped like {"spotlight": {"enabled": true, "intensity": n}}
 * and sends it through the firmware API picked for this camera, tagged with the context's
 * transaction id. On success, any spotlight state in the reply is written to camera.propertiesData
 * before callback runs. Failures while building the body, parsing the reply or sending the message
 * all go to errorCallback, and both callbacks are optional.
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

class SetSpotlightBrightnessInteractor(
        private val camera: CameraInfo,
        private val intensity: Int,
        private val arloContext: ArloContext,
        private val callback: (() -> Unit)?,
        private val errorCallback: ((String?) -> Unit)?
) {

    operator fun invoke() {

        val cameraProperties = JSONObject()

        try {
            val spotlight = JSONObject()
            // A brightness change always turns the spotlight on as well.
            spotlight.put(SPOTLIGHT_PROPERTY_ON, true)
            spotlight.put(SPOTLIGHT_PROPERTY_INTENSITY, intensity)
            cameraProperties.put(SPOTLIGHT_PROPERTY_NAME, spotlight)
        } catch (t: Throwable) {
            ArloLog.e(TAG, "Failed to change brightness", t)
            errorCallback?.invoke("Failed to change brightness")
            return
        }

        val api = DeviceFirmwareApiUtils.getFirmwareApi(camera)
        // requireNotNull throws before anything is sent if the context has no transaction id.
        api.setCameraProperties(cameraProperties, requireNotNull(arloContext.transactionId), object : DeviceMessageCallback {

            override fun onSuccess(response: JSONObject) {
                // A reply without "properties" still counts as success: the cache is left
                // unchanged and callback runs.
                if (response.has("properties")) {
                    try {
                        val properties = response.getJSONObject("properties")
                        if (properties.has(SPOTLIGHT_PROPERTY_NAME)) {
                            val spotlight = properties.getJSONObject(SPOTLIGHT_PROPERTY_NAME)
                            // optBoolean yields false when the reply omits the flag, so a missing
                            // key marks the spotlight as not running.
                            camera.propertiesData.isSpotlightRunning = spotlight.optBoolean(SPOTLIGHT_PROPERTY_ON)
                            // The cached intensity is only overwritten when the key is present,
                            // because optInt would otherwise store its default of 0.
                            if (spotlight.has(SPOTLIGHT_PROPERTY_INTENSITY)) {
                                camera.propertiesData.spotlightIntensity = spotlight.optInt(SPOTLIGHT_PROPERTY_INTENSITY)
                            }
                        }
                    } catch (e: JSONException) {
                        ArloLog.e(TAG, "Failed to change brightness", e)
                        errorCallback?.invoke(e.message)
                        // Returning here keeps callback from running after errorCallback.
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
