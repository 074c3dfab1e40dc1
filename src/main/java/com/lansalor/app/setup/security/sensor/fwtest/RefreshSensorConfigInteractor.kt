/*
 * Asks the security hub's firmware API for a sensor's configuration properties and parses them
 * into the given SensorInfo, suspending the caller until the hub answers. The callback-based
 * request is bridged into a coroutine on the supplied context, IO by default. An error callback or
 * a reply without a "properties" object fails the call, and cancelling the coroutine cancels the
 * pending task.
 */
package com.lansalor.app.setup.security.sensor.fwtest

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

class RefreshSensorConfigInteractor(
    private val securityHub: GatewayArloSmartDevice,
    val sensor: SensorInfo,
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
) : SuspendInteractor<Unit> {
    override suspend fun execute() {
        return withContext(coroutineContext) {
            suspendCancellableCoroutine {
                // sensor.deviceId must be set; if it is null the !! throws before any request is
                // sent.
                val task = DeviceFirmwareApiUtils.getFirmwareApi(securityHub).getSensorConfigProperties(
                    sensor.deviceId!!,
                    object : DeviceMessageCallback {
                        override fun onError(error: DeviceMessengerException) {
                            it.resumeWithException(error)
                        }

                        override fun onSuccess(response: JSONObject) {
                            val properties = response.optJSONObject("properties")
                            // optJSONObject yields null when the key is absent or holds a
                            // non-object value, so both cases end in this exception.
                            if (properties == null) {
                                it.resumeWithException(Exception("Wrong answer received: $response"))
                            } else {
                                sensor.parsePropertiesJsonObject(properties)
                                it.resume(Unit)
                            }
                        }

                    })
                it.invokeOnCancellation {
                    task.cancel()
                }
            }
        }
    }
}
