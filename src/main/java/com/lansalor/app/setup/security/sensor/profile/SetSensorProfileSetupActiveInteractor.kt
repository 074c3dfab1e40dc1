/*
 * Sends the setupActive flag of a sensor's profile to the security hub's firmware API and suspends
 * until the reply arrives. The callback parses the reply's properties into the sensor. It resumes
 * normally only if the sensor's profile now reports the requested flag. A missing properties
 * object, a mismatched flag or a messenger error each resume with an exception. Cancelling the
 * calling coroutine cancels the firmware task.
 */
package com.lansalor.app.setup.security.sensor.profile

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SetSensorProfileSetupActiveInteractor(
    private val securityHub: GatewayArloSmartDevice,
    private val sensor: SensorInfo,
    private val isSetupActive: Boolean,
) : SuspendInteractor<Unit> {

    override suspend fun invoke() {
        // requireNotNull(sensor.deviceId) below throws inside this block, before any request is
        // made, when the sensor has no device id.
        suspendCancellableCoroutine { continuation ->

            val task = DeviceFirmwareApiUtils.getFirmwareApi(securityHub)
                .setSensorProfileSetupActive(
                    isSetupActive,
                    requireNotNull(sensor.deviceId),
                    object : DeviceMessageCallback {
                        override fun onSuccess(obj: JSONObject) {
                            val properties = obj.optJSONObject("properties")

                            if (properties != null) {
                                sensor.parsePropertiesJsonObject(properties)

                                // A null sensorModule or profile makes this comparison false. For
                                // example, requesting true when no profile was parsed ends in the
                                // "not updated" exception rather than success.
                                if (isSetupActive == sensor.sensorModule?.profile?.setupActive) {
                                    continuation.resume(Unit)
                                } else {
                                    continuation.resumeWithException(Exception("Profile setupActive not updated: $obj"))
                                }
                            } else {
                                continuation.resumeWithException(Exception("Wrong answer received: $obj"))
                            }
                        }

                        override fun onError(error: DeviceMessengerException) {
                            continuation.resumeWithException(error)
                        }
                    }
                )

            // Registered after the request is started so the handler can reach the task it must
            // cancel.
            continuation.invokeOnCancellation {
                task.cancel()
            }
        }
    }
}
