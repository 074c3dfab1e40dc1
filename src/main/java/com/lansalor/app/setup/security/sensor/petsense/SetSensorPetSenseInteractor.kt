/*
 * Suspend interactor that sends the pet-sense on/off choice for one sensor to the security hub's
 * firmware API. It turns the callback-based reply into a coroutine result. On success the sensor
 * object is updated in place from the reply's "properties" object. A reply without that object, or
 * a messenger error, makes the call throw. Cancelling the caller cancels the pending request.
 */
package com.lansalor.app.setup.security.sensor.petsense

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SetSensorPetSenseInteractor(
    val securityHub: GatewayArloSmartDevice,
    val sensor: SensorInfo,
    val isPetSenseSelected: Boolean,
    val coroutineContext: CoroutineContext = Dispatchers.IO,
) {
    /**
     * Runs on the given context, Dispatchers.IO by default. It returns only after one of the
     * callbacks resumes the continuation.
     */
    suspend operator fun invoke(): Unit = withContext(coroutineContext) {
        // The sensor's deviceId must be non-null. Otherwise requireNotNull throws before any
        // request is sent.
        suspendCancellableCoroutine<Unit> { continuation ->
            val cancellableTask = DeviceFirmwareApiUtils.getFirmwareApi(securityHub).setSensorPetSense(
                isPetSenseSelected,
                requireNotNull(sensor.deviceId),
                object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        // optJSONObject gives null when the key is missing or is not a JSON
                        // object. That case is treated as a bad reply.
                        val properties = response.optJSONObject("properties")
                        if (properties != null) {
                            // The sensor is updated before resuming, so the caller sees the new
                            // properties as soon as invoke returns.
                            sensor.parsePropertiesJsonObject(properties)
                            continuation.resume(Unit)
                        } else {
                            continuation.resumeWithException(Exception("Wrong answer received: $response"))
                        }
                    }

                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }
                }
            )
            // Cancelling the coroutine also cancels the firmware task returned by
            // setSensorPetSense.
            continuation.invokeOnCancellation {
                cancellableTask.cancel()
            }
        }
    }
}
