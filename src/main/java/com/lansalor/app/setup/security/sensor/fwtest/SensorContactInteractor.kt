/*
 * Switches a sensor's contact mode on or off through the hub's firmware API, then refreshes the
 * SensorInfo from the "properties" object in the reply. It uses the same suspend-and-callback
 * bridge as the config refresh but runs in the caller's context, with no dispatcher switch.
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

class SensorContactInteractor(
    private val securityHub: GatewayArloSmartDevice,
    val sensor: SensorInfo,
    private val isContact: Boolean
) : SuspendInteractor<Unit> {
    override suspend fun execute() {
            return suspendCancellableCoroutine {
                // isContact is passed through as given; deviceId must be non-null or the !! throws
                // before sending.
                val task = DeviceFirmwareApiUtils.getFirmwareApi(securityHub).setSensorContactMode(
                    isContact, sensor.deviceId!!,
                    object : DeviceMessageCallback {
                        override fun onError(error: DeviceMessengerException) {
                            it.resumeWithException(error)
                        }

                        override fun onSuccess(response: JSONObject) {
                            val properties = response.optJSONObject("properties")
                            if (properties == null) {
                                it.resumeWithException(Exception("Wrong answer received: $response"))
                            } else {
                                // The sensor is parsed only after a reply that carries properties,
                                // so the error paths never touch it.
                                sensor.parsePropertiesJsonObject(properties)
                                it.resume(Unit)
                            }
                        }
                    })

                // Registered once the request has started, so cancelling the waiting coroutine
                // also cancels the hub task.
                it.invokeOnCancellation {
                    task.cancel()
                }
            }
    }
}
