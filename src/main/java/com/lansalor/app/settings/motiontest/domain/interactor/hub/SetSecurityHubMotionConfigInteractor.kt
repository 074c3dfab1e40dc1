/*
 * Sends a motion configuration to the hub through its firmware API and suspends until the device
 * replies, adapting the callback to a cancellable coroutine. A reply with a properties object is
 * parsed into the hub. A reply without one, or a messenger error, resumes with an exception.
 */
package com.lansalor.app.settings.motiontest.domain.interactor.hub

import com.lansalor.base.async.Cancellable
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

internal class SetSecurityHubMotionConfigInteractor(
    private val hub: SecurityHub,
    private val motion: SensorModule.Motion,
) {
    suspend operator fun invoke() {
        suspendCancellableCoroutine<Unit> { continuation ->
            val cancellable: Cancellable =
                DeviceFirmwareApiUtils.getFirmwareApi(hub).setSensorMotion(motion, requireNotNull(hub.deviceId), object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        val jsnProperties = response.optJSONObject("properties")

                        if (jsnProperties != null) {
                            // The hub reflects the device's reported state before invoke returns.
                            hub.parsePropertiesJsonObject(jsnProperties)
                            continuation.resume(Unit)
                        } else {
                            continuation.resumeWithException(Exception("Wrong answer received: $response"))
                        }
                    }

                    override fun onError(error: DeviceMessengerException) = continuation.resumeWithException(error)
                })
            // Cancelling the coroutine cancels the pending request through the handle returned by
            // setSensorMotion.
            continuation.invokeOnCancellation {
                cancellable.cancel()
            }
        }
    }
}
