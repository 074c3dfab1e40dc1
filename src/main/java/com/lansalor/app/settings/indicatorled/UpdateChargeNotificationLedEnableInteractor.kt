/*
 * Asks the camera to turn its charge notification LED on or off, suspends the caller until the
 * device answers, and returns the resulting state. The request holds the single flag and is tagged
 * with a new transaction id, or with an empty one when the context gives none. The answer is taken
 * from the reply's properties object when it carries the flag. Otherwise the value already cached
 * in the camera's property data is returned, and this class never writes that cache. JSON and
 * device errors reach the caller as exceptions.
 */
package com.lansalor.app.settings.indicatorled

import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.app.logger.common.ArloContext
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class UpdateChargeNotificationLedEnableInteractor(private val cameraInfo: CameraInfo, private val isEnabled: Boolean) {

    suspend fun invoke() = suspendCoroutine<Boolean> { c ->
        val continuation = SingleResumeContinuation(c)
        val data = JSONObject()
        data.put("chargeNotificationLedEnable", isEnabled)

        DeviceFirmwareApiUtils.getFirmwareApi(cameraInfo).setCameraProperties(data, ArloContext.withNewTransId().transactionId ?: "", object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                if (response.has("properties")) {
                    try {
                        val properties = response.getJSONObject("properties")
                        if (properties.has("chargeNotificationLedEnable")) {
                            continuation.resume(properties.getBoolean("chargeNotificationLedEnable"))
                        } else {
                            // The reply lacked the flag, so the cached value is returned, and it
                            // can differ from isEnabled.
                            continuation.resume(cameraInfo.propertiesData.chargeNotificationLedEnabled)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        continuation.resumeWithException(e)
                    }
                } else {
                    continuation.resume(cameraInfo.propertiesData.chargeNotificationLedEnabled)
                }
            }

            override fun onError(error: DeviceMessengerException) {
                continuation.resumeWithException(error)
            }
        })
    }
}
