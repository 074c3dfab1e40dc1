/*
 * Sends one sensor's ambient-light mode and threshold to the hub's firmware API and suspends until
 * the device answers. The callback request is turned into a coroutine: an error resumes with that
 * exception, and a success reply holding a "properties" object updates the sensor info before
 * resuming. Cancelling the coroutine cancels the request through its token.
 */
package com.lansalor.app.settings.sensor.profile.ambientLight

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.base.clean.domain.SuspendInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SetSensorAmbientLightInteractor(
    val securityHub: GatewayArloSmartDevice,
    val sensor: SensorInfo,
    val als: SensorModule.ALS,
    val coroutineContext: CoroutineContext = Dispatchers.IO
) : SuspendInteractor<Unit> {

    /**
     * The request runs on the given context, which is IO unless a caller passes another.
     */
    override suspend fun execute() = withContext(coroutineContext) {
        // sensor.deviceId must be non-null, or the !! throws before any request is sent.
        suspendCancellableCoroutine<Unit> { continuation ->
            val token = DeviceFirmwareApiUtils.getFirmwareApi(securityHub)
                .setSensorAmbientLightSettings(als.mode, als.threshold, sensor.deviceId!!, object : DeviceMessageCallback {
                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }

                    override fun onSuccess(response: JSONObject) {
                        val properties = response.optJSONObject("properties")
                        // A success reply without a "properties" object still fails the call, and
                        // the message holds the whole response.
                        if (properties == null) {
                            continuation.resumeWithException(Exception("Wrong answer received: $response"))
                            return
                        }
                        // The sensor is updated in place before resuming, so callers read the new
                        // values once execute returns.
                        sensor.parsePropertiesJsonObject(properties)
                        continuation.resume(Unit)
                    }
                })
            // Registered after the request is sent, so cancelling the coroutine also cancels that
            // pending request.
            continuation.invokeOnCancellation { token.cancel() }
        }
    }
}
