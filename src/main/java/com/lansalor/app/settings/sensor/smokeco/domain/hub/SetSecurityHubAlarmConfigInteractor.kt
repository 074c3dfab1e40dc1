/*
 * Sends an alarm configuration to the hub through its firmware API and suspends until the device
 * replies. The callback is bridged to the coroutine. A success reply with a properties object
 * updates the hub's state and resumes the caller. An error, or a reply without properties, resumes
 * with an exception instead.
 */
package com.lansalor.app.settings.sensor.smokeco.domain.hub

import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SetSecurityHubAlarmConfigInteractor(
    private val hub: SecurityHub,
    private val alarm: SensorModule.Alarm,
) {

    suspend operator fun invoke() {
        // requireNotNull(hub.deviceId) throws before any request is sent if the hub has no device
        // id.
        return suspendCancellableCoroutine<Unit> { continuation ->
            val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(hub)
                .setSensorAlarm(
                    alarm,
                    requireNotNull(hub.deviceId),
                    object : DeviceMessageCallback {
                        override fun onError(error: DeviceMessengerException) {
                            continuation.resumeWithException(error)
                        }

                        override fun onSuccess(response: JSONObject) {
                            val properties = response.optJSONObject("properties")
                            if (properties != null) {
                                // The hub's state is updated from the reply before the caller
                                // resumes, so code after invoke sees the new properties.
                                hub.parsePropertiesJsonObject(properties)
                                continuation.resume(Unit)
                            } else {
                                continuation.resumeWithException(
                                    Exception("Wrong answer received: $response"),
                                )
                            }
                        }
                    },
                )

            // Cancelling the waiting coroutine also cancels the pending firmware request.
            continuation.invokeOnCancellation { cancellable.cancel() }
        }
    }
}
