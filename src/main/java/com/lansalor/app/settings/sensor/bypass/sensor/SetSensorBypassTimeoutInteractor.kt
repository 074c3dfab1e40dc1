/*
 * Wraps a callback-based firmware call that sets a sensor's bypass timeout as a suspending
 * function, run on the given context (IO by default). The hub's firmware API gets the mode flag,
 * the timeout and the sensor id. On success, the reply's properties object is parsed into the same
 * SensorInfo before the caller resumes, so the caller sees the updated sensor. Cancelling the
 * coroutine cancels the pending request.
 */
package com.lansalor.app.settings.sensor.bypass.sensor

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class SetSensorBypassTimeoutInteractor(
    private val isSensorActiveInMode: Boolean = false,
    private val timeout: Int? = null,
    private val securityHub: GatewayArloSmartDevice,
    private val sensor: SensorInfo,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) {
    suspend operator fun invoke(): Unit = withContext(coroutineContext) {
        // A timeout of 0 is sent as null, the same as no timeout. requireNotNull throws before any
        // request is made if the sensor has no deviceId.
        suspendCancellableCoroutine<Unit> { continuation ->
            val cancellable =
                DeviceFirmwareApiUtils.getFirmwareApi(securityHub).setSensorBypassTimeout(
                    isSensorActiveInMode,
                    if (timeout == 0) null else timeout,
                    requireNotNull(sensor.deviceId),
                    object : DeviceMessageCallback {
                        override fun onError(error: DeviceMessengerException) {
                            continuation.resumeWithException(error)
                        }

                        override fun onSuccess(response: JSONObject) {
                            val properties = response.optJSONObject("properties")
                            // A success reply without a properties object counts as a failure, so
                            // the caller never resumes normally with an unparsed sensor.
                            if (properties != null) {
                                sensor.parsePropertiesJsonObject(properties)
                                continuation.resume(Unit)
                            } else {
                                continuation.resumeWithException(Exception("Wrong answer received: $response"))
                            }
                        }
                    })

            continuation.invokeOnCancellation {
                cancellable.cancel()
            }
        }
    }
}
