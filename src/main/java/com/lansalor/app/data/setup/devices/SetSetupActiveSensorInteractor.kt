/*
 * Suspends while a security hub is asked to set a sensor's setup-active flag, and resumes when the
 * hub answers. A reply holding a "properties" object is parsed into the sensor and resumes with
 * Unit. A reply without that object, or a messenger error, resumes with an exception. Cancelling
 * the coroutine cancels the pending request through the handle returned by the firmware API.
 */
package com.lansalor.app.data.setup.devices

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SetSetupActiveSensorInteractor(
    private val isActive: Boolean = false,
    private val securityHub: GatewayArloSmartDevice,
    val sensor: SensorInfo,
) {
    /**
     * A null sensor device id makes requireNotNull throw from inside this block before any request
     * is sent, so the caller receives that exception.
     */
    suspend operator fun invoke() = suspendCancellableCoroutine<Unit> { continuation ->
        val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(securityHub).setSensorSetupActive(
            isActive,
            requireNotNull(sensor.sensorModule.deviceId),
            object : DeviceMessageCallback {
                override fun onSuccess(json: JSONObject) {
                    when (val properties = json.optJSONObject("properties")) {
                        null -> continuation.resumeWithException(Exception("Wrong answer received: $json"))
                        else -> {
                            sensor.parsePropertiesJsonObject(properties)
                            continuation.resume(Unit)
                        }
                    }
                }

                override fun onError(error: DeviceMessengerException) {
                    continuation.resumeWithException(error)
                }
            }
        )
        // Registered after the request has been sent, so a cancellation also reaches a request
        // that is already in flight.
        continuation.invokeOnCancellation {
            cancellable.cancel()
        }
    }
}
