/*
 * Suspends while a device is told to turn its setup-active flag off. It resumes after the reply's
 * "properties" object has been parsed into the device, and fails with an exception when that
 * object is missing or the messenger reports an error. The flag sent is always false.
 */
package com.lansalor.app.data.setup.devices

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.app.logger.common.ArloContext
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SetSetupActiveSuspendInteractor {
    /**
     * Each call without an explicit context gets a new transaction id from
     * ArloContext.withNewTransId.
     */
    suspend operator fun invoke(
        device: ArloSmartDevice,
        arloContext: ArloContext = ArloContext.withNewTransId()
    ) = suspendCancellableCoroutine<Unit> { continuation ->

        val cancellable = DeviceFirmwareApiUtils.getFirmwareApi(device).setSetupActive(
            false,
            requireNotNull(arloContext.transactionId),
            object : DeviceMessageCallback {
                override fun onSuccess(json: JSONObject) {
                    when (val properties = json.optJSONObject("properties")) {
                        null -> continuation.resumeWithException(Exception("Wrong answer received: $json"))
                        else -> {
                            device.parsePropertiesJsonObject(properties)
                            continuation.resume(Unit)
                        }
                    }
                }

                override fun onError(error: DeviceMessengerException) = continuation.resumeWithException(error)
            }
        )
        // Cancels the pending firmware request when the awaiting coroutine is cancelled.
        continuation.invokeOnCancellation { cancellable.cancel() }
    }
}
