package com.lansalor.app.settings.deviceinfo

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Asks the gateway to refresh its firmware update rules, without starting an update. Returns
 * when the gateway answers and throws the messenger's error when it fails.
 */
class RefreshUpdateRulesInteractor(private val gateway: GatewayArloSmartDevice) {

    suspend operator fun invoke() {
        suspendCancellableCoroutine<Unit> { continuation ->
            val token = DeviceFirmwareApiUtils.getFirmwareApi(gateway)
                .refreshUpdateRules(object : DeviceMessageCallback {
                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }

                    override fun onSuccess(response: JSONObject) {
                        continuation.resume(Unit)
                    }
                })
            // Leaving the screen cancels the pending request.
            continuation.invokeOnCancellation { token.cancel() }
        }
    }
}
