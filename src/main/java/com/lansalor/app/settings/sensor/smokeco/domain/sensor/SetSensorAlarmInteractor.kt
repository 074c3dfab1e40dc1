/*
 * Sends a new alarm setting to a sensor through the security hub's firmware API and suspends until
 * the hub answers. The callback result becomes the coroutine result: a successful reply refreshes
 * the sensor from the returned properties, errors and malformed replies are rethrown to the
 * caller, and cancelling the coroutine cancels the pending request.
 */
package com.lansalor.app.settings.sensor.smokeco.domain.sensor

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SetSensorAlarmInteractor(
    private val alarm: SensorModule.Alarm,
    private val securityHub: GatewayArloSmartDevice,
    private val sensor: SensorInfo
) {

    suspend operator fun invoke(): Unit = suspendCancellableCoroutine { cont ->
        val firmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(securityHub)
        // A null deviceId throws here, before any request is sent.
        val cancellable = firmwareApi.setSensorAlarm(alarm, requireNotNull(sensor.deviceId), object : DeviceMessageCallback {
            override fun onError(error: DeviceMessengerException) {
                cont.resumeWithException(error)
            }

            override fun onSuccess(response: JSONObject) {
                val properties = response.optJSONObject("properties")
                if (properties != null) {
                    // The sensor is updated before resuming, so the caller sees the new state as
                    // soon as invoke returns.
                    sensor.parsePropertiesJsonObject(properties)
                    cont.resume(Unit)
                } else {
                    cont.resumeWithException(
                        Exception("Wrong answer received: $response")
                    )
                }
            }
        })
        cont.invokeOnCancellation {
            cancellable.cancel()
        }
    }
}
