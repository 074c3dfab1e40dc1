/*
 * Wraps the firmware API's callback-based unpair call for the Arlo RF client into a suspend
 * function that runs on the IO dispatcher. invoke returns once onSuccess fires and throws the
 * DeviceMessengerException passed to onError. It cancels the outstanding request if the calling
 * coroutine is cancelled.
 */
package com.lansalor.app.setup.camera.pro5.rf.interactor

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * This will unpair the arlo RF client through the given device.
 */
class UnPairArloRFClientInteractor(private val device: ArloSmartDevice) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<Unit> { cont ->
                val request =
                    DeviceFirmwareApiUtils.getFirmwareApi(device).unpairArloRFClient(
                        object : DeviceMessageCallback {

                            override fun onSuccess(response: JSONObject) {
                                // The JSON response is discarded, because only completion matters
                                // here.
                                cont.resume(Unit)
                            }

                            override fun onError(error: DeviceMessengerException) {
                                // Surfaces the failure as an exception thrown from invoke.
                                cont.resumeWithException(error)
                            }
                        })

                // Passes the caller's cancellation on to the in-flight unpair request.
                cont.invokeOnCancellation { request.cancel() }
            }
        }
    }
}
