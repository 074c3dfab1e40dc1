/*
 * Asks the hub firmware API for a sensor's configuration properties and suspends until the
 * callback answers. The reply's "properties" object is handed to the sensor's parser before the
 * call returns. A reply without that object, or a messenger error, is thrown to the caller.
 * Cancelling the caller cancels the request.
 */
package com.lansalor.app.setup.security.fwtest.flow.domain.interactor

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

class RefreshSensorConfigInteractor(
    private val securityHub: GatewayArloSmartDevice,
    val sensor: SensorInfo,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) {
    /**
     * withContext issues the request from the given context, which is Dispatchers.IO unless
     * another is passed. The caller's own context is restored when the call returns.
     */
    suspend operator fun invoke() = withContext(coroutineContext) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(securityHub)
                .getSensorConfigProperties(sensor.deviceId!!, object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        // A reply with no "properties" object fails the call with an exception
                        // whose message carries the raw response for diagnosis.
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

            // The handle from getSensorConfigProperties lets a cancelled coroutine stop the
            // outstanding request.
            continuation.invokeOnCancellation {
                cancellable.cancel()
            }
        }
    }

}
