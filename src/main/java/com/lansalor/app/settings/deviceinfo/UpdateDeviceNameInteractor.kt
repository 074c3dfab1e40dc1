/*
 * Renames one smart device by wrapping the callback-based HttpApi.renameSmartDevice call in a
 * suspending function. Calling the interactor suspends until the callback fires, then returns on
 * success or throws on error. Every call sends a fresh transaction id from
 * ArloContext.withNewTransId.
 */
package com.lansalor.app.settings.deviceinfo

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.IAsyncResponseCallback
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.logger.common.ArloContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class UpdateDeviceNameInteractor(
    private val device: ArloSmartDevice,
    private val deviceName: String,
) {
    suspend operator fun invoke() {
        return suspendCancellableCoroutine { continuation ->
            HttpApi.getInstance().renameSmartDevice(
                deviceName,
                device,
                ArloContext.withNewTransId(),
                object : IAsyncResponseCallback {
                    override fun onSuccess(code: Int) {
                        continuation.resume(Unit)
                    }

                    override fun onError(code: Int, body: String?, errorCode: String?) {
                        // The nullable body becomes the exception message. The HTTP code and
                        // errorCode are not carried into the exception.
                        continuation.resumeWithException(Exception(body))
                    }
                })
        }
    }
}
