/*
 * Turns a callback-based firmware request for a sensor's state properties into a suspending call.
 * execute sends the request through the hub's firmware API and waits for the callback. If the
 * reply holds a "properties" object, its contents are parsed into the shared sensor and the call
 * returns normally. Any other reply, or a messenger error, makes execute throw. Cancelling the
 * coroutine cancels the pending request task.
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

class SensorStateInteractor(private val securityHub: GatewayArloSmartDevice, val sensor: SensorInfo) :
    SuspendInteractor<Unit> {

    /**
     * If deviceId is null, the !! throws NullPointerException before the request is made, so no
     * callback ever fires.
     */
    override suspend fun execute(): Unit = suspendCancellableCoroutine { continuation ->
        val task = DeviceFirmwareApiUtils.getFirmwareApi(securityHub).getSensorStateProperties(
            sensor.deviceId!!,
            object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    val result = response.optJSONObject("properties")
                    if (result == null) {
                        continuation.resumeWithException(Exception("Wrong answer received: $response"))
                    } else {
                        // The sensor is updated in place and execute returns Unit, so callers read
                        // the refreshed state from the same SensorInfo instance they passed in.
                        sensor.parsePropertiesJsonObject(result)
                        continuation.resume(Unit)
                    }
                }

                override fun onError(deviceMessengerException: DeviceMessengerException) {
                    continuation.resumeWithException(deviceMessengerException)
                }
            })

        // The handler is registered after the request has started, so it can reach the task that
        // was returned.
        continuation.invokeOnCancellation {
            task.cancel()
        }
    }
}
