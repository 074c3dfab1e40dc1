/*
 * Sends a sensor's bypass timeout to the hub through its firmware API and suspends until the
 * device callback answers. The call runs in a cancellable coroutine on the given context, which is
 * IO by default. On success, the response's properties object is parsed into the passed
 * SensorInfo, so the caller's sensor reflects the device once execute returns. A device error, or
 * a reply without properties, is thrown from execute.
 */
package com.lansalor.app.settings.sensor.bypass

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.base.clean.domain.SuspendInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Sets the bypass timeout of the selected sensor
 */
class SetSensorBypassTimeoutInteractor(
    val length: Int,
    val securityHub: GatewayArloSmartDevice,
    val sensor: SensorInfo,
    override val coroutineContext: CoroutineContext = Dispatchers.IO
) : SuspendInteractor<Unit> {

    override suspend fun execute() =
        withContext(coroutineContext) {
            // Bridges the callback API into a suspend call that resumes from onError or onSuccess.
            suspendCancellableCoroutine<Unit> { continuation ->
                val callbackId = DeviceFirmwareApiUtils.getFirmwareApi(securityHub)
                    .setSensorBypassTimeout(length, sensor.deviceId!!,
                        object : DeviceMessageCallback {
                            override fun onError(error: DeviceMessengerException) {
                                continuation.resumeWithException(error)
                            }

                            override fun onSuccess(response: JSONObject) {
                                val properties = response.optJSONObject("properties")
                                if (properties == null) {
                                    // A reply lacking a properties object fails the call and
                                    // leaves the sensor unchanged.
                                    continuation.resumeWithException(Exception("Wrong answer received: $response"))
                                } else {
                                    sensor.parsePropertiesJsonObject(properties)
                                    continuation.resume(Unit)
                                }
                            }
                        })
                continuation.invokeOnCancellation {
                    // Cancelling the waiting coroutine also cancels the firmware request through
                    // the handle it returned.
                    callbackId.cancel()
                }
            }
        }
}
