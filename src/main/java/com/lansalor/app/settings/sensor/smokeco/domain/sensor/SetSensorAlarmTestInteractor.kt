/*
 * Starts or stops a sensor alarm test on the security hub, depending on isTesting, and suspends
 * until the firmware API answers. It follows the same callback-to-coroutine path as the alarm
 * setter: a reply holding a properties object updates the sensor and completes, while a reply
 * without one, or a messenger error, fails the call.
 */
package com.lansalor.app.settings.sensor.smokeco.domain.sensor

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SetSensorAlarmTestInteractor(
    private val isTesting: Boolean,
    private val securityHub: GatewayArloSmartDevice,
    private val sensor: SensorInfo
) {

    @Throws(JSONException::class)
    suspend operator fun invoke(): Unit = suspendCancellableCoroutine { cont ->
        val firmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(securityHub)
        // requireNotNull makes a sensor without a deviceId fail before the test command is sent.
        val cancellable = firmwareApi.setSensorAlarmTesting(
            isTesting, requireNotNull(sensor.deviceId), object : DeviceMessageCallback {
                override fun onError(error: DeviceMessengerException) {
                    cont.resumeWithException(error)
                }

                override fun onSuccess(response: JSONObject) {
                    val properties = response.optJSONObject("properties")
                    if (properties != null) {
                        sensor.parsePropertiesJsonObject(properties)
                        cont.resume(Unit)
                    } else {
                        cont.resumeWithException(
                            Exception("Wrong answer received: $response")
                        )
                    }
                }
            })
        // Ties the request's lifetime to the coroutine, so cancelling the caller also cancels the
        // pending hub request.
        cont.invokeOnCancellation { cancellable.cancel() }
    }
}
