/*
 * Sends a request that sets a sensor's tamper mode and suspends until the hub answers. The
 * isContact flag passed to the constructor is forwarded as the mode argument. A reply holding a
 * "properties" object is parsed into the shared sensor, so the sensor ends up with the state the
 * hub reports after the change. A reply without it, or a messenger error, makes execute throw.
 * Cancelling the coroutine cancels the pending task.
 */
package com.lansalor.app.setup.security.sensor.fwtest

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.base.clean.domain.SuspendInteractor
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SensorTamperInteractor(
    private val securityHub: GatewayArloSmartDevice,
    val sensor: SensorInfo,
    private val isContact: Boolean
) :
    SuspendInteractor<Unit> {

    /**
     * A null deviceId makes the !! throw before setSensorTamperMode is called.
     */
    override suspend fun execute(): Unit = suspendCancellableCoroutine { continuation ->
        val task = DeviceFirmwareApiUtils.getFirmwareApi(securityHub).setSensorTamperMode(isContact,
            sensor.deviceId!!,
            object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    // A reply that reaches onSuccess but has no "properties" object is still
                    // treated as a failure, and the exception message carries the raw response.
                    val result = response.optJSONObject("properties")
                    if (result == null) {
                        continuation.resumeWithException(Exception("Wrong answer received: $response"))
                    } else {
                        sensor.parsePropertiesJsonObject(result)
                        continuation.resume(Unit)
                    }
                }

                override fun onError(deviceMessengerException: DeviceMessengerException) {
                    continuation.resumeWithException(deviceMessengerException)
                }
            })

        // The handler only calls cancel on the task returned by setSensorTamperMode, and it runs
        // only if the coroutine is cancelled before a callback resumes it.
        continuation.invokeOnCancellation {
            task.cancel()
        }
    }
}
