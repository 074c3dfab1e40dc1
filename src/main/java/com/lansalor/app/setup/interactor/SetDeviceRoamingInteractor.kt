/*
 * Sends a roaming on/off request to a device's firmware API and suspends until the device answers,
 * running on the given coroutine context (IO by default). On success, the reply's "properties"
 * object is parsed into the device so its local state matches the firmware. A reply without that
 * object fails the call. Cancelling the calling coroutine cancels the pending request.
 */
package com.lansalor.app.setup.interactor

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.devices.utils.device.DeviceModelUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class SetDeviceRoamingInteractor(
    private val isEnabled: Boolean,
    val device: ArloSmartDevice,
    private val context: CoroutineContext = Dispatchers.IO,
) {

    suspend operator fun invoke() = withContext(context) {
        // A cancellable suspension is used so that coroutine cancellation can reach the in-flight
        // request through the handle returned by setRoamingEnabled.
        suspendCancellableCoroutine { continuation ->
            val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(device).setRoamingEnabled(
                isEnabled,
                DeviceModelUtils.isGoV2(device),
                object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        response.optJSONObject("properties")?.let {
                            device.parsePropertiesJsonObject(it)
                            continuation.resume(Unit)
                        } ?: run {
                            continuation.resumeWithException(Exception("Properties missing in the response"))
                        }
                    }

                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }

                })
            // If the coroutine is cancelled while waiting, cancel is called on the request handle.
            continuation.invokeOnCancellation {
                cancellable.cancel()
            }
        }
    }
}
