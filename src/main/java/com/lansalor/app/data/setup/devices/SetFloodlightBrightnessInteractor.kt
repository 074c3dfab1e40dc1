/*
 * Sets a camera's floodlight brightness locally before sending it, then brings the local value in
 * line with the device's reply. The request carries the same value as both brightness1 and
 * brightness2 under the shared floodlight property name. A success reply may overwrite the local
 * value with its own brightness1, and then callback runs. An error, or a reply that fails to
 * parse, puts back the value saved before the change, and errorCallback receives the message.
 */
package com.lansalor.app.data.setup.devices

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.app.logger.common.ArloContext
import org.json.JSONException
import org.json.JSONObject

private const val FLOODLIGHT_PROPERTY_BRIGHTNESS_1 = "brightness1"
private const val FLOODLIGHT_PROPERTY_BRIGHTNESS_2 = "brightness2"

class SetFloodlightBrightnessInteractor(
    private val camera: CameraInfo,
    private val brightness: Int,
    private val arloContext: ArloContext,
    private val callback: (() -> Unit)?,
    private val errorCallback: ((String?) -> Unit)?
) {
    operator fun invoke() {
        // Read before the overwrite below so the failure paths can roll back; it is null when the
        // camera has no floodlight, and then nothing is changed or restored.
        val originalBrightness = camera.floodlight?.brightness
        camera.floodlight?.brightness = brightness
        val json = JSONObject()
        // A failure while building the body is only printed and does not stop the request below.
        runCatching {
            json.put(FLOODLIGHT_PROPERTY_NAME, JSONObject().apply {
                put(FLOODLIGHT_PROPERTY_BRIGHTNESS_1, brightness)
                put(FLOODLIGHT_PROPERTY_BRIGHTNESS_2, brightness)
            })
        }.onFailure { it.printStackTrace() }
        // requireNotNull throws before anything is sent if the context has no transaction id,
        // leaving the optimistic brightness in place.
        DeviceFirmwareApiUtils.getFirmwareApi(camera).setCameraProperties(
            json,
            requireNotNull(arloContext.transactionId),
            object : DeviceMessageCallback {
                override fun onSuccess(json: JSONObject) {
                    if (json.has("properties")) {
                        try {
                            val properties = json.getJSONObject("properties")
                            if (properties.has(FLOODLIGHT_PROPERTY_NAME)) {
                                val floodlight = properties.getJSONObject(FLOODLIGHT_PROPERTY_NAME)
                                // Only brightness1 from the reply is applied: for a reply of
                                // brightness1 40 and brightness2 60, the local value becomes 40.
                                if (floodlight.has(FLOODLIGHT_PROPERTY_BRIGHTNESS_1)) {
                                    camera.floodlight?.brightness =
                                        floodlight.optInt(FLOODLIGHT_PROPERTY_BRIGHTNESS_1)
                                }
                            }
                        } catch (exception: JSONException) {
                            exception.printStackTrace()
                            // Brightness is restored and errorCallback runs, and callback below
                            // is skipped.
                            restoreOriginalBrightness(originalBrightness)
                            errorCallback?.invoke(exception.message)
                            return
                        }
                    }
                    // Runs on every success reply that parsed, including ones with no properties.
                    callback?.invoke()
                }

                // Undoes the optimistic change made at the start of invoke.
                override fun onError(error: DeviceMessengerException) {
                    restoreOriginalBrightness(originalBrightness)
                    errorCallback?.invoke(error.message)
                }
            }
        )
    }

    /**
     * Does nothing for a null original, which also covers a camera whose floodlight was absent.
     */
    private fun restoreOriginalBrightness(originalBrightness: Int?) {
        originalBrightness?.let {
            camera.floodlight?.brightness = it
        }
    }
}
