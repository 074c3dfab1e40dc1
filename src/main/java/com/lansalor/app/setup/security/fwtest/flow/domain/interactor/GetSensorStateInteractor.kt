/*
 * Turns the hub firmware API's callback request for a sensor's state properties into a suspending
 * call that finishes once the callback fires. On success, the reply's "properties" object goes to
 * the sensor's own parser and the call returns. A reply without that object, or a messenger error,
 * is thrown to the caller. Cancelling the waiting coroutine also cancels the pending request.
 */
package com.lansalor.app.setup.security.fwtest.flow.domain.interactor

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class GetSensorStateInteractor(
    private val securityHub: GatewayArloSmartDevice,
    val sensor: SensorInfo
) {
    suspend operator fun invoke() = suspendCancellableCoroutine<Unit> { continuation ->
        val cancellable =
            DeviceFirmwareApiUtils.getFirmwareApi(securityHub).getSensorStateProperties(
                sensor.deviceId!!,
                object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        // optJSONObject returns null both when "properties" is missing and when it
                        // holds a non-object value, so either case fails the call.
                        val properties = response.optJSONObject("properties")

                        if (properties != null) {
                            sensor.parsePropertiesJsonObject(properties)
                            continuation.resume(Unit)
                        } else {
                            continuation.resumeWithException(Exception("Wrong answer received: $response"))
                        }
                    }

                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }
                })

        // Registered after the request is issued, because it needs the handle that
        // getSensorStateProperties returns.
        continuation.invokeOnCancellation {
            cancellable.cancel()
        }
    }

}
