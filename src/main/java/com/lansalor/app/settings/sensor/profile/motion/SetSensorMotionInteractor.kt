/*
 * Sends a sensor's motion settings to the security hub through its firmware API and suspends until
 * the device answers. The callback result is turned into a coroutine result. A reply that holds a
 * properties object updates the sensor and resumes normally. Any other reply, or a messenger
 * error, resumes with an exception.
 */
package com.lansalor.app.settings.sensor.profile.motion

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.base.clean.domain.SuspendInteractor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SetSensorMotionInteractor(val securityHub: GatewayArloSmartDevice, val sensor: SensorInfo, val motion: SensorModule.Motion, val coroutineContext: CoroutineContext = Dispatchers.IO) : SuspendInteractor<Unit> {
    /**
     * The work runs on coroutineContext, which is Dispatchers.IO unless the caller passes another
     * context.
     */
    suspend override fun execute() = withContext(coroutineContext) {
        val firmwareApi =
            DeviceFirmwareApiUtils.getFirmwareApi(securityHub)
        suspendCancellableCoroutine<Unit> {
            // deviceId must be set: a null id throws NullPointerException here, before any message
            // is sent.
            val deviceMessenger = firmwareApi.setSensorMotion(motion, sensor.deviceId!!, object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    val properties = response.optJSONObject("properties")
                    // A reply without a properties object counts as a failure, and the exception
                    // carries the raw response for diagnosis.
                    if (properties == null) {
                        it.resumeWithException(Exception("Wrong answer received: $response"))
                    } else {
                        // The sensor is updated from the reply before resuming, so code that runs
                        // after execute() sees the values the device confirmed.
                        sensor.parsePropertiesJsonObject(properties)
                        it.resume(Unit)
                    }
                }

                override fun onError(error: DeviceMessengerException) {
                    it.resumeWithException(error)
                }
            })
            // Cancelling the coroutine also cancels the pending device message through the
            // messenger returned above.
            it.invokeOnCancellation {
                deviceMessenger.cancel()
            }
        }
    }
}
