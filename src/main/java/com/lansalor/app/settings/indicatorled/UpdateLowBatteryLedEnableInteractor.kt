/*
 * Writes the low-battery LED setting to the camera and suspends the caller until the device
 * replies, returning no value. The request carries only the requested flag, tagged with a fresh
 * transaction id. When the reply's properties object contains the flag, the reported value is
 * stored in the camera's property data, so the cache follows what the device confirmed rather than
 * what was asked. A properties object without the flag, a malformed reply or a device error each
 * pass an exception to the continuation.
 */
package com.lansalor.app.settings.indicatorled

import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class UpdateLowBatteryLedEnableInteractor(private val cameraInfo: CameraInfo, private val isEnabled: Boolean) {

    suspend fun invoke() = suspendCoroutine<Unit> { c ->
        val continuation = SingleResumeContinuation(c)
        val data = JSONObject()
        data.put("lowBatteryLedEnable", isEnabled)

        DeviceFirmwareApiUtils.getFirmwareApi(cameraInfo).setCameraProperties(data, ArloContext.withNewTransId().transactionId ?: "", object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                // A reply with no properties object counts as success and leaves the cached state
                // unchanged.
                if (response.has("properties")) {
                    try {
                        val properties = response.getJSONObject("properties")
                        if (properties.has("lowBatteryLedEnable")) {
                            cameraInfo.propertiesData.setLowBatteryLedEnable(properties.getBoolean("lowBatteryLedEnable"))
                        } else {
                            continuation.resumeWithException(Exception("Wrong answer received: $response"))
                        }
                    } catch (e: JSONException) {
                        ArloLog.e(this.getTAG(), e.message, e)
                        continuation.resumeWithException(e)
                    }
                }
                continuation.resume(Unit)
            }

            override fun onError(error: DeviceMessengerException) {
                continuation.resumeWithException(error)
            }
        })
    }
}
