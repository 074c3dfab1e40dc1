/*
 * Pushes a time zone to one device through its firmware API and suspends until the device answers.
 * The callback-based setTimezone call is bridged into a coroutine. An error reply resumes it with
 * the DeviceMessengerException. A success reply first feeds any "properties" object back into the
 * device and then resumes it. Cancelling the waiting coroutine also cancels the request token.
 */
package com.lansalor.app.settings.timezone

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.devices.utils.NetgearTimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Sends the time zone to the device. The device takes its state from the returned properties when
 * the reply carries them.
 */
class ChangeTimeZoneInteractor(
    private val device: ArloSmartDevice,
    private val timeZone: NetgearTimeZone,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : SuspendInteractor<Unit> {

    /**
     * The request is built and sent on coroutineContext, which is IO by default, so a caller on
     * the main thread is not blocked.
     */
    override suspend fun execute() = withContext(coroutineContext) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val token = DeviceFirmwareApiUtils.getFirmwareApi(device)
                .setTimezone(timeZone, object : DeviceMessageCallback {
                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }

                    override fun onSuccess(response: JSONObject) {
                        // A reply without a "properties" object still counts as success, and the
                        // device state is left as it was.
                        response.optJSONObject("properties")?.let(device::parsePropertiesJsonObject)
                        continuation.resume(Unit)
                    }
                })
            // Registered after setTimezone has returned its token, so a cancelled caller also
            // cancels the outstanding request.
            continuation.invokeOnCancellation { token.cancel() }
        }
    }
}
