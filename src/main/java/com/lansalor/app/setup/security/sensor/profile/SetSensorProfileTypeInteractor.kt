/*
 * Sends a whole sensor profile (mode, access configuration and setupActive flag) to the security
 * hub's firmware API and suspends until the hub replies. The wait runs inside withContext on the
 * given context, which is Dispatchers.IO by default. On success the reply's properties are parsed
 * into the sensor. The call completes only if the sensor's profile mode now equals the requested
 * type. A missing properties object, a different mode or a messenger error resume with an
 * exception instead.
 */
package com.lansalor.app.setup.security.sensor.profile

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.sensors.SensorAccessConfiguration
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Interactor which is aimed to set sensor profile.
 * [sensor] - target sensor to update.
 * [profileType] - required profile type. Suspend will fail if updating wasn't successful.
 * [profileConfiguration] - required profile sensor access config.
 * [isProfileSetupActive] - profile setupActive flag to send.
 */
class SetSensorProfileTypeInteractor(
    private val securityHub: GatewayArloSmartDevice,
    private val sensor: SensorInfo,
    private val profileType: SensorModule.ProfileType,
    private val profileConfiguration: SensorAccessConfiguration? = null,
    private val isProfileSetupActive: Boolean,
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
) {
    /**
     * The constructor's coroutineContext decides which dispatcher starts the request and waits for
     * it. The call returns Unit once resumed.
     */
    suspend operator fun invoke() = withContext(coroutineContext) {
        // sensor.deviceId!! throws NullPointerException before the request if the sensor has no
        // id. A null profileConfiguration is sent as SensorAccessConfiguration.Unknown.
        suspendCancellableCoroutine { continuation ->
            val task = DeviceFirmwareApiUtils.getFirmwareApi(securityHub)
                .updateSensorProfile(
                    SensorModule.Profile(profileType, profileConfiguration ?: SensorAccessConfiguration.Unknown, isProfileSetupActive),
                    sensor.deviceId!!,
                    object : DeviceMessageCallback {
                        override fun onSuccess(obj: JSONObject) {
                            val properties = obj.optJSONObject("properties")

                            if (properties != null) {
                                sensor.parsePropertiesJsonObject(properties)

                                // Only the mode is compared. A reply carrying the requested mode
                                // counts as success even if its access configuration or
                                // setupActive flag differ from what was sent.
                                if (profileType == sensor.sensorModule?.profile?.mode) {
                                    continuation.resume(Unit)
                                } else {
                                    continuation.resumeWithException(Exception("Profile type not updated: $obj"))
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
            // Links the firmware task to this coroutine, so cancelling the caller also cancels the
            // pending hub request.
            continuation.invokeOnCancellation {
                task.cancel()
            }
        }
    }
}
