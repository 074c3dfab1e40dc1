/*
 * Turns the callback-based firmware request that switches the device's RF setting into a
 * suspending call that runs on the IO dispatcher. It resumes with Unit when the device answers
 * with success, and rethrows the DeviceMessengerException when the device reports an error.
 */
package com.lansalor.app.setup.camera.pro5.wifi5g.interactor

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SetArloRFEnabledInteractor(private val device: ArloSmartDevice, private val isEnabled: Boolean) {

    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        suspendCancellableCoroutine<Unit> { cont ->
            val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(device as BaseArloDeviceModule).setArloRFEnabled(isEnabled, object : DeviceMessageCallback {
                override fun onError(error: DeviceMessengerException) {
                    cont.resumeWithException(error)
                }

                override fun onSuccess(response: JSONObject) {
                    cont.resume(Unit)
                }
            })
            // Cancelling the waiting coroutine also cancels the firmware request through the
            // handle it returned.
            cont.invokeOnCancellation {
                cancellable.cancel()
            }
        }
    }
}
