/*
 * Wraps the firmware API's callback-based 5 GHz Wi-Fi scan as a suspend call that returns the
 * networks the device reports. invoke switches to coroutineContext (IO unless another is passed),
 * issues get5GhzWifiList, and suspends until the callback resumes it with a list or a
 * DeviceMessengerException. Cancelling the caller cancels the pending request through the returned
 * handle.
 */
package com.lansalor.app.setup.camera.pro5.wifi5g.interactor

import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiNetwork
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class Get5GhzWifiNetworkListInteractor(
    private val device: ArloSmartDevice,
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
) {

    suspend operator fun invoke(): List<WifiNetwork> =
        withContext(coroutineContext) {
            suspendCancellableCoroutine { continuation ->
                val cancellable =
                    DeviceFirmwareApiUtils.getFirmwareApi(device)
                        .get5GhzWifiList(
                            object : DeviceMessageCallback {
                                override fun onSuccess(response: JSONObject) {
                                    // A null from convert, properties or wifiNetworks resumes with
                                    // an empty list, so callers cannot tell an unparsable reply
                                    // from a scan that found nothing.
                                    with(
                                        Wifi5GhzNetworkListAdapter()
                                            .convert(response)
                                            ?.properties
                                            ?.wifiNetworks
                                    ) {
                                        if (this == null) {
                                            continuation.resume(emptyList())
                                        } else {
                                            continuation.resume(this)
                                        }
                                    }
                                }

                                override fun onError(error: DeviceMessengerException) {
                                    // The exception is thrown from invoke in the calling
                                    // coroutine.
                                    continuation.resumeWithException(error)
                                }
                            }
                        )

                // Cancellation reaches the device request only through the handle returned by
                // get5GhzWifiList.
                continuation.invokeOnCancellation { cancellable.cancel() }
            }
        }
}
