/*
 * Sends a command through the hub's firmware API to turn motion detection on or off for a sensor,
 * and suspends until the hub replies. The callback API is wrapped in a cancellable coroutine. A
 * reply with a properties object is parsed into the given SensorInfo before invoke returns, and
 * any other reply or an error makes invoke throw.
 */
package com.lansalor.app.settings.sensor.motion.domain.interactor

import android.annotation.SuppressLint
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

@SuppressLint("ArloCheckSuspendWraps")
class SetSensorMotionModeInteractor(
    val securityHub: GatewayArloSmartDevice,
    val sensor: SensorInfo,
    val isEnabled: Boolean,
) {
    suspend operator fun invoke() {
        suspendCancellableCoroutine<Unit> {
            // requireNotNull on deviceId throws IllegalArgumentException before the hub is
            // contacted.
            val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(securityHub)
                .setSensorMotionMode(
                    isEnabled,
                    requireNotNull(sensor.deviceId),
                    object : DeviceMessageCallback {

                        // The messenger's own exception reaches the caller as is.
                        override fun onError(error: DeviceMessengerException) {
                            it.resumeWithException(error)
                        }

                        // A reply without "properties" is treated as a failure even though it
                        // arrived through onSuccess, and the sensor is left unchanged.
                        override fun onSuccess(response: JSONObject) {
                            response.optJSONObject("properties")?.run {
                                sensor.parsePropertiesJsonObject(this)
                                it.resume(Unit)
                            } ?: it.resumeWithException(Exception("Wrong answer received: $response"))
                        }
                    }
                )
            // Registered after the request starts, so cancelling the caller stops the in-flight
            // request through its cancellable handle.
            it.invokeOnCancellation { cancellable.cancel() }
        }
    }
}
