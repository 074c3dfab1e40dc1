/*
 * Asks a camera to switch its floodlight on or off, resending the current duration, and applies
 * the device's reply to the local floodlight state. Unlike the brightness interactor, nothing
 * changes locally before the reply, so onError only forwards the message. A success reply updates
 * "on" and "duration" only for the keys it contains, and then callback runs.
 */
package com.lansalor.app.data.setup.devices

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.app.logger.common.ArloContext
import org.json.JSONException
import org.json.JSONObject

private const val FLOODLIGHT_PROPERTY_DURATION = "duration"
/**
 * Public, so the brightness interactor builds and reads the same key.
 */
const val FLOODLIGHT_PROPERTY_NAME = "floodlight"
private const val FLOODLIGHT_PROPERTY_ON = "on"

class SetFloodlightEnableInteractor(
    private val camera: CameraInfo,
    private val isEnabled: Boolean,
    private val arloContext: ArloContext,
    private val callback: (() -> Unit)?,
    private val errorCallback: ((String?) -> Unit)?
) {
    operator fun invoke() {
        val json = JSONObject()
        runCatching {
            json.put(FLOODLIGHT_PROPERTY_NAME, JSONObject().apply {
                put(FLOODLIGHT_PROPERTY_ON, isEnabled)
                // With org.json, putting a null value removes the key, so the duration is left out
                // when the camera has no floodlight.
                put(FLOODLIGHT_PROPERTY_DURATION, camera.floodlight?.duration)
            })
        }.onFailure { it.printStackTrace() }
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
                                // Each key is applied independently: a reply holding only "on"
                                // changes the light state and keeps the local duration.
                                if (floodlight.has(FLOODLIGHT_PROPERTY_ON)) {
                                    camera.floodlight?.setLightOn(floodlight.optBoolean(
                                        FLOODLIGHT_PROPERTY_ON
                                    ))
                                }
                                if (floodlight.has(FLOODLIGHT_PROPERTY_DURATION)) {
                                    camera.floodlight?.duration = floodlight.optInt(
                                        FLOODLIGHT_PROPERTY_DURATION
                                    )
                                }
                            }
                        } catch (exception: JSONException) {
                            exception.printStackTrace()
                            // The reply is only partly applied here, and callback below does not
                            // run after errorCallback.
                            errorCallback?.invoke(exception.message)
                            return
                        }
                    }
                    callback?.invoke()
                }

                // There is no local change to undo here, because state is written only from a
                // success reply.
                override fun onError(error: DeviceMessengerException) {
                    errorCallback?.invoke(error.message)
                }
            }
        )
    }
}
