/*
 * Sends a new LTE network mode to a security hub and suspends until the firmware reply arrives.
 * The callback-based firmware call is bridged into a cancellable coroutine that runs on the given
 * context, which is IO by default. On success, the hub object is updated from the reply's
 * properties before the caller resumes.
 */
package com.lansalor.app.settings.connectedto.security.hub.communication

import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.communication.modules.network.model.NetworkMode
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SetSecurityHubLteNetworkModeInteractor(
    val securityHub: SecurityHub,
    private val networkMode: NetworkMode,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) {
    /**
     * Returns only after the reply has been parsed, and throws DeviceMessengerException on device
     * errors or a plain Exception when the reply has no properties object.
     */
    suspend operator fun invoke(): Unit = withContext(coroutineContext) {
        return@withContext suspendCancellableCoroutine<Unit> { cont ->
            val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(securityHub)
                .setLteBackupBoxNetworkMode(
                    networkMode,
                    object : DeviceMessageCallback {
                        override fun onError(error: DeviceMessengerException) {
                            cont.resumeWithException(error)
                        }

                        override fun onSuccess(response: JSONObject) {
                            // optJSONObject yields null when the key is missing or is not an
                            // object, so a reply such as {"status":"ok"} takes the error branch.
                            val properties = response.optJSONObject("properties")
                            if (properties != null) {
                                // The hub's local state is refreshed before resuming, so code
                                // after invoke sees the new network values.
                                securityHub.parseNetworkResponsePropertiesJsonObject(properties)
                                cont.resume(Unit)
                            } else {
                                cont.resumeWithException(Exception("Wrong answer received: $response"))
                            }
                        }
                    }
                )

            // Cancelling the caller's coroutine also cancels the pending firmware request through
            // the handle returned by the call.
            cont.invokeOnCancellation {
                cancellable.cancel()
            }
        }
    }
}
