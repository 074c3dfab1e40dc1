/*
 * Turns the camera's status light on or off and suspends the caller until the device replies. The
 * property key depends on the model: LTE and GoV2 models use statusLed, and every other model uses
 * idleLedEnable. Whatever of the three flags come back under properties are copied into the
 * camera's property data. Absent keys leave cached values untouched, and JSON or device errors go
 * to the continuation as exceptions.
 */
package com.lansalor.app.settings.indicatorled

import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * isLowBatteryIndicatorEnabled is the caller's view of the low-battery LED. It is read only to
 * decide whether a baby camera request also enables that LED.
 */
class UpdateStatusLightEnableInteractor(
    private val cameraInfo: CameraInfo,
    private val isEnabled: Boolean,
    private val isLowBatteryIndicatorEnabled: Boolean
) {

    suspend fun invoke() = suspendCoroutine<Unit> { c ->
        val continuation = SingleResumeContinuation(c)
        val data = JSONObject()
        if (DeviceModelUtils.isLte(cameraInfo) || DeviceModelUtils.isGoV2(cameraInfo)) {
            data.put("statusLed", isEnabled)
        } else {
            data.put("idleLedEnable", isEnabled)
        }
        // Example: a baby camera with isEnabled true and the low-battery indicator off sends the
        // light key plus lowBatteryLedEnable true. Turning the light off never adds the
        // low-battery key.
        if (DeviceModelUtils.isBabyCam(cameraInfo) && isEnabled && !isLowBatteryIndicatorEnabled) {
            data.put("lowBatteryLedEnable", true)
        }

        DeviceFirmwareApiUtils.getFirmwareApi(cameraInfo).setCameraProperties(data, ArloContext.withNewTransId().transactionId ?: "", object : DeviceMessageCallback {
            override fun onSuccess(response: JSONObject) {
                if (response.has("properties")) {
                    try {
                        val properties = response.getJSONObject("properties")
                        // Each key is applied on its own, so a reply holding only statusLed
                        // updates only isStatusLedEnabled.
                        if (properties.has("idleLedEnable")) {
                            cameraInfo.propertiesData.idleLedEnable = properties.getBoolean("idleLedEnable")
                        }
                        if (properties.has("statusLed")) {
                            cameraInfo.propertiesData.isStatusLedEnabled = properties.getBoolean("statusLed")
                        }
                        if (properties.has("lowBatteryLedEnable")) {
                            cameraInfo.propertiesData.setLowBatteryLedEnable(properties.getBoolean("lowBatteryLedEnable"))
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
