/*
 * Sends one doorbell setting, whether a traditional chime is in use, to the device with the given
 * id, then applies the properties that come back in the reply to the local device object. Failures
 * from building the JSON, a missing device, a messenger error or parsing the reply are passed to
 * the processError callback.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import org.json.JSONException
import org.json.JSONObject

class UpdateTraditionalChimeInteractor(
    private val deviceId: String,
    private val isTraditionalChimeSupported: Boolean,
    private var processError: (e: Exception) -> Unit,
) {

    fun invoke() {
        val jsonObject = JSONObject()
        // If put fails, the error is reported and execution still carries on to the device lookup
        // below.
        try {
            jsonObject.put("traditionalChime", isTraditionalChimeSupported)
        } catch (e: JSONException) {
            processError(e)
        }
        // Only non-gateway devices are looked up; a null result takes the else branch and is
        // reported as an IllegalArgumentException.
        val device = DeviceUtils.getInstance().getNonGatewayDevice(deviceId)
        if (device != null) {
            val api = DeviceFirmwareApiUtils.getFirmwareApi(device as BaseArloDeviceModule)
            api.setDoorbell(jsonObject,
                callback = object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        try {
                            // The reply is applied only when it carries a properties object; a
                            // reply without one changes nothing.
                            if (response.has("properties")) {
                                device.parsePropertiesJsonObject(
                                    response.getJSONObject(
                                        "properties"
                                    )
                                )
                            }
                        } catch (e: JSONException) {
                            processError(e)
                        }
                    }

                    override fun onError(error: DeviceMessengerException) {
                        processError(error)
                    }
                })
        } else {
            processError(IllegalArgumentException("UpdateTraditionalChimeInteractor: mDoorbell cannot not be Null"))
        }
    }

}
