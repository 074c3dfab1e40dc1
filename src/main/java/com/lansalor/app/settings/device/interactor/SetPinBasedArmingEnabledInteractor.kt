/*
 * Sends a request to a security hub to turn PIN-based arming on or off, and suspends until the
 * callback-based firmware API answers. On success, the hub's state is refreshed from the returned
 * properties before the caller resumes. Errors reach the caller as exceptions.
 */
package com.lansalor.app.settings.device.interactor

import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.utils.DeviceFirmwareApiUtils

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

class SetPinBasedArmingEnabledInteractor(
    private val securityHub: SecurityHub,
    private val isEnabled: Boolean,
) {
    suspend operator fun invoke() {
        return suspendCancellableCoroutine { continuation ->
            val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(securityHub)
                .setPinBasedArmingEnabled(isEnabled, object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        // A response without a properties object counts as a failure, and the hub
                        // is then left unparsed.
                        response.optJSONObject("properties")?.let { properties ->
                            securityHub.parsePropertiesJsonObject(properties)
                            // Resuming only after parsing means the caller sees the hub already
                            // updated.
                            continuation.resume(Unit)
                        } ?: run {
                            continuation.resumeWithException(
                                IllegalStateException("No properties in response: $response")
                            )
                        }
                    }

                    override fun onError(error: DeviceMessengerException) {
                        // Firmware messaging errors are thrown unchanged to the suspended caller.
                        continuation.resumeWithException(error)
                    }
                })

            // Cancelling the coroutine cancels the pending request through the handle that the
            // firmware API returned.
            continuation.invokeOnCancellation { cancellable.cancel() }
        }
    }
}
