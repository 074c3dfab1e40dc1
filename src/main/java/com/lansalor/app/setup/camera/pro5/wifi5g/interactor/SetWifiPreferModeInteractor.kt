/*
 * Asks the device firmware to prefer one Wi-Fi band, turning its callback API into a suspending
 * call that runs on the IO dispatcher. The requested PrimaryNetworkState is first mapped to the
 * firmware's band string and then sent. The coroutine resumes with Unit on success or rethrows the
 * DeviceMessengerException on error, and cancelling it cancels the pending request.
 */
package com.lansalor.app.setup.camera.pro5.wifi5g.interactor

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.settings.connectedto.wifi.multi.PrimaryNetworkState
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.security.InvalidParameterException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SetWifiPreferModeInteractor(private val device: ArloSmartDevice, private val primaryNetworkState: PrimaryNetworkState) {
    companion object {
        private const val PREFER_WIFI_2_4G = "2.4G"
        private const val PREFER_WIFI_5G = "5G"
    }
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        suspendCancellableCoroutine<Unit> { cont ->
            val preferWifiMode = when (primaryNetworkState) {
                PrimaryNetworkState.NETWORK_2_4GHZ -> PREFER_WIFI_2_4G
                PrimaryNetworkState.NETWORK_5GHZ -> PREFER_WIFI_5G
                // Automatic mode has no band string, so it throws InvalidParameterException out of
                // invoke before any request is sent.
                PrimaryNetworkState.NETWORK_AUTOMATIC -> throw InvalidParameterException("Not support network type $primaryNetworkState")
            }
            val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(device as BaseArloDeviceModule).setWifiPreferMode(preferWifiMode, object : DeviceMessageCallback {
                override fun onError(error: DeviceMessengerException) {
                    cont.resumeWithException(error)
                }

                override fun onSuccess(response: JSONObject) {
                    cont.resume(Unit)
                }
            })
            // Cancelling the caller also cancels the pending firmware request through the returned
            // handle.
            cont.invokeOnCancellation {
                cancellable.cancel()
            }
        }
    }
}
