/*
 * Switches a sensor's contact mode through the security hub's firmware API and turns its callback
 * reply into one suspending call. invoke moves to the given context (IO by default), sends the
 * request and suspends until the callback resumes it. A reply with a properties object updates the
 * sensor before resuming. A reply without one, or a messenger error, resumes with an exception
 * instead.
 */
package com.lansalor.app.settings.sensor.access.domain

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class SetSensorContactModeInteractor(
    private val isContactEnabled: Boolean,
    private val securityHub: GatewayArloSmartDevice,
    private val sensor: SensorInfo,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) {
    /**
     * Returns only after the hub has answered. It throws on a reply without properties, on a
     * messenger error, or when the sensor's deviceId is null.
     */
    suspend operator fun invoke(): Unit =
        withContext(coroutineContext) {
            suspendCancellableCoroutine { continuation ->
                val firmwareAPI = DeviceFirmwareApiUtils.getFirmwareApi(securityHub)
                val cancellable = firmwareAPI.setSensorContactMode(
                    isContactEnabled,
                    requireNotNull(sensor.deviceId),
                    object : DeviceMessageCallback {
                        override fun onSuccess(response: JSONObject) {
                            val properties = response.optJSONObject("properties")
                            if (properties != null) {
                                // Updates the shared sensor object in place before resuming, so
                                // the caller sees the new state as soon as invoke returns.
                                sensor.parsePropertiesJsonObject(properties)
                                continuation.resumeWith(kotlin.Result.success(Unit))
                            } else {
                                continuation.resumeWithException(
                                    Exception(
                                        "Wrong answer received: $response"
                                    )
                                )
                            }
                        }

                        override fun onError(error: DeviceMessengerException) {
                            continuation.resumeWithException(error)
                        }
                    }
                )

                // Registered after the request is sent, so cancelling the waiting coroutine also
                // cancels the pending hub request.
                continuation.invokeOnCancellation { cancellable.cancel() }
            }
        }
}
