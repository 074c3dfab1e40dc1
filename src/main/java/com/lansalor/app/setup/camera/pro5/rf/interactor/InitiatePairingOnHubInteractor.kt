/*
 * Turns the hub firmware's callback-based request to start pairing on the sensors resource into a
 * suspend call. invoke switches to the IO dispatcher and suspends until the firmware callback
 * fires. It then returns normally on success or throws the DeviceMessengerException on error.
 * Cancelling the calling coroutine also cancels the pending request.
 */
package com.lansalor.app.setup.camera.pro5.rf.interactor

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * Initiate pairing of the sensors resource on the Arlo Hub.
 */
class InitiatePairingOnHubInteractor(private val securityHub: GatewayArloSmartDevice) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            // The coroutine stays suspended until one of the callback methods below resumes it.
            suspendCancellableCoroutine<Unit> { cont ->

                ArloLog.d(TAG, "Hub initiate pairing in progress")

                val request =
                    DeviceFirmwareApiUtils.getFirmwareApi(securityHub).initiatePairing(
                        DeviceResource.Sensors,
                        "VMC4060",
                        object : DeviceMessageCallback {
                            override fun onSuccess(response: JSONObject) {
                                // The response body is not read, so success only ends the
                                // suspension.
                                cont.resume(Unit)
                            }

                            override fun onError(error: DeviceMessengerException) {
                                ArloLog.e(TAG, "Hub initiate pairing failed ${error.message}")
                                // The error is thrown from invoke to its caller after being
                                // logged.
                                cont.resumeWithException(error)
                            }
                        })
                // This is registered once the request object exists, so that cancelling the
                // coroutine can cancel that request.
                cont.invokeOnCancellation { request.cancel() }
            }
        }
    }
}
