/*
 * Sends a water-leak mode change for one sensor through the security hub's firmware API and
 * suspends until the hub answers. The callback passes the reply into the coroutine. An error, or a
 * reply without a properties object, resumes with an exception. A good reply first updates the
 * sensor from those properties and then resumes.
 */
package com.lansalor.app.settings.sensor.water.domain

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

internal class SetSensorWaterLeakModeInteractor(
    private val isWaterLeakMode: Boolean,
    private val securityHub: GatewayArloSmartDevice,
    private val sensor: SensorInfo,
) {

    suspend operator fun invoke(): Unit = suspendCancellableCoroutine { continuation ->
        val firmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(securityHub)

        val resumeCoroutineCall = object : DeviceMessageCallback {
            override fun onError(error: DeviceMessengerException) {
                continuation.resumeWithException(error)
            }

            override fun onSuccess(response: JSONObject) {
                when {
                    response.optJSONObject("properties") == null -> continuation.resumeWithException(
                        Exception("Wrong answer received: $response")
                    )
                    else -> {
                        // The sensor is updated before resuming, so code that runs after invoke
                        // sees the new properties.
                        sensor.parsePropertiesJsonObject(
                            response.optJSONObject("properties")
                        )

                        continuation.resume(value = Unit)
                    }
                }
            }
        }

        // A null deviceId throws before any command is sent.
        val command = firmwareApi.setSensorWaterLeakMode(
            isWaterLeakMode,
            requireNotNull(sensor.deviceId),
            resumeCoroutineCall
        )

        // Cancelling the coroutine also cancels the pending firmware command.
        continuation.invokeOnCancellation {
            command.cancel()
        }
    }
}
