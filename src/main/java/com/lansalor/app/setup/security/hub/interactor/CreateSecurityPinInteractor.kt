/*
 * Wraps the hub firmware call that creates a security pin in a suspending call: execute passes pin
 * and securityPin to the firmware API and suspends until the callback fires. On success, the
 * response JSON is parsed into the hub's properties before resuming, so the hub state is already
 * updated when execute returns. On error, the DeviceMessengerException is thrown from execute.
 */
package com.lansalor.app.setup.security.hub.interactor

import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.app.devices.security.hub.SecurityPin
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.base.clean.domain.SuspendInteractor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class CreateSecurityPinInteractor(
    private val hub: SecurityHub,
    private val pin: String,
    private val securityPin: SecurityPin
    ) : SuspendInteractor<Unit> {

    override suspend fun execute() {
        return suspendCancellableCoroutine { continuation ->
            DeviceFirmwareApiUtils.getFirmwareApi(hub).createSecurityPin(pin, securityPin, object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    hub.parsePropertiesJsonObject(response)
                    continuation.resume(Unit)
                }

                override fun onError(error: DeviceMessengerException) {
                    continuation.resumeWithException(error)
                }
            })
        }
    }
}
