/*
 * Sends a new sensor profile mode to the security hub's firmware API and suspends until the hub
 * answers. The callback result becomes a coroutine result: an error or a reply without properties
 * throws, and a good reply updates the sensor in place. Cancelling the coroutine cancels the
 * request.
 */
package com.lansalor.app.setup.security.sensor.fwtest

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.base.clean.domain.SuspendInteractor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The sensor object is public and is changed in place on success, so any holder of the same
 * SensorInfo sees the new properties.
 */
class SetSensorProfileInteractor(
    private val securityHub: GatewayArloSmartDevice,
    val sensor: SensorInfo,
    private val profileType: SensorModule.ProfileType,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : SuspendInteractor<Unit> {

    override suspend fun execute() {
        // The request runs on the given context, which is IO unless the caller passes another one.
        withContext(coroutineContext) {
            // The current profile is copied with only its mode replaced, or a new Profile is built
            // from profileType when the sensor has no module or profile. deviceId must be
            // non-null, or the call throws before any request is sent.
            suspendCancellableCoroutine<Unit> { continuation ->
                val request = DeviceFirmwareApiUtils.getFirmwareApi(securityHub).updateSensorProfile(sensor.sensorModule?.profile?.copy(mode = profileType) ?: SensorModule.Profile(profileType), sensor.deviceId!!, object : DeviceMessageCallback {
                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }

                    override fun onSuccess(response: JSONObject) {
                        val properties = response.optJSONObject("properties")

                        // A reply without a properties object counts as a failure, so execute
                        // throws instead of returning with old sensor data.
                        if (properties == null) {
                            continuation.resumeWithException(Exception("Wrong answer received: $response"))
                        } else {
                            sensor.parsePropertiesJsonObject(properties)
                            continuation.resume(Unit)
                        }
                    }
                })

                // This is registered after the request object exists, so cancelling the caller
                // also stops the pending firmware call.
                continuation.invokeOnCancellation {
                    request.cancel()
                }
            }
        }
    }
}
