/*
 * Switches a sensor's motion test mode on or off through the security hub's firmware API and
 * suspends until the hub replies. On success the sensor reads its new state from the reply's
 * properties object before the caller resumes. Errors and malformed replies are raised as
 * exceptions.
 */
package com.lansalor.app.settings.sensor.motion.domain.interactor

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SetSensorMotionTestInteractor(
    val securityHub: GatewayArloSmartDevice,
    val sensor: SensorInfo,
    val isTesting: Boolean
) {
    /**
     * Throws IllegalArgumentException if the sensor has no deviceId, and in that case no request
     * is made.
     */
    suspend operator fun invoke() = suspendCancellableCoroutine<Unit> { continuation ->

        val firmwareApi =
            DeviceFirmwareApiUtils.getFirmwareApi(securityHub)

        val cancellable = firmwareApi.setSensorMotionTest(
            isTesting,
            requireNotNull(sensor.deviceId),
            object : DeviceMessageCallback {
                override fun onError(error: DeviceMessengerException) {
                    continuation.resumeWithException(error)
                }

                override fun onSuccess(response: JSONObject) {
                    val propertiesObject = response.optJSONObject("properties")
                    if (propertiesObject != null) {
                        // The sensor is updated before resuming, so the caller sees the new
                        // properties as soon as invoke returns.
                        sensor.parsePropertiesJsonObject(propertiesObject)
                        continuation.resume(Unit)
                    } else {
                        continuation.resumeWithException(Exception("Wrong answer received: $response"))
                    }
                }
            }
        )

        // Registered after the request is issued, so cancelling the caller also cancels the
        // returned request handle.
        continuation.invokeOnCancellation {
            cancellable.cancel()
        }
    }
}
