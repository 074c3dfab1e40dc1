/*
 * Sends the hub's LTE roaming on/off setting through its firmware API and suspends until the
 * device callback answers. A reply with a "properties" object is passed back into the hub's
 * network properties and the call completes; any other reply or a device error makes the call
 * throw. The request runs on the given context, which defaults to the IO dispatcher, and
 * cancelling the calling coroutine cancels the pending device task.
 */
package com.lansalor.app.settings.connectedto.security.hub.communication

import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.utils.getFirmwareApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SetSecurityHubLteRoamingInteractor(private val securityHub: SecurityHub,
                                         private val isRoaming: Boolean,
                                         private val coroutineContext: CoroutineContext = Dispatchers.IO) {

    /**
     * Returns normally only after a successful reply has been applied to the hub. It throws the
     * DeviceMessengerException on a device error, or a plain Exception on a malformed reply.
     */
    suspend operator fun invoke() {
        withContext(coroutineContext) {
            suspendCancellableCoroutine<Unit> { continuation ->
                val task = securityHub.getFirmwareApi()
                    .setLteBackupBoxRoamingEnabled(
                        isRoaming,
                        object : DeviceMessageCallback {
                            override fun onSuccess(response: JSONObject) {
                                // A reply without "properties" is treated as a failure, and its
                                // exception message includes the whole response for diagnosis.
                                response.optJSONObject("properties")?.also {
                                    securityHub.parseNetworkResponsePropertiesJsonObject(it)
                                    continuation.resume(Unit)
                                } ?: continuation.resumeWithException(Exception("Wrong answer received: $response"))
                            }

                            override fun onError(error: DeviceMessengerException) {
                                continuation.resumeWithException(error)
                            }
                        })
                // Registered once the request has been started, so a cancelled caller also stops
                // the in-flight device task instead of leaving it running.
                continuation.invokeOnCancellation { task.cancel() }
            }
        }
    }


}
