/*
 * Switches a device's range finder on or off through its firmware API and suspends until the reply
 * arrives. The success reply's "properties" object is passed back to the device's own parser. A
 * missing object or a messenger error is thrown to the caller. The class holds no state, so one
 * instance can serve any number of devices.
 */
package com.lansalor.app.setup.security.fwtest.flow.domain.interactor

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class SetRangeFinderModeInteractor {
    /**
     * enabled is forwarded unchanged. A null deviceId makes the !! throw before setRangeFinder is
     * called.
     */
    suspend operator fun invoke(device: ArloSmartDevice, enabled: Boolean) = suspendCancellableCoroutine<Unit> { continuation ->
        val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(device)
            .setRangeFinder(enabled, device.deviceId!!, object : DeviceMessageCallback {
                override fun onError(error: DeviceMessengerException) {
                    continuation.resumeWithException(error)
                }

                override fun onSuccess(response: JSONObject) {
                    // A reply without a "properties" object counts as a failure even if the
                    // firmware reported success.
                    val properties = response.optJSONObject("properties")

                    if (properties != null) {
                        device.parsePropertiesJsonObject(properties)
                        continuation.resume(Unit)
                    } else {
                        continuation.resumeWithException(Exception("Wrong answer received: $response"))
                    }
                }
            })

        // If the coroutine is cancelled while waiting, the setRangeFinder request is cancelled
        // through the handle it returned.
        continuation.invokeOnCancellation {
            cancellable.cancel()
        }
    }
}
