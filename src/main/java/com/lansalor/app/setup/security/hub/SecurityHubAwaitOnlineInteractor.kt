/*
 * Suspends until a security hub reports online, then refreshes its device data before returning.
 * invoke passes hub.isOnline as the condition to waitUntil with a two-minute limit. Afterwards it
 * issues a get-device request and resumes the coroutine when that HTTP call finishes, whether it
 * succeeded or failed.
 */
package com.lansalor.app.setup.security.hub

import com.lansalor.app.devices.DevicesFetcher
import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.app.utils.waitUntil
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.logger.ArloLog
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SecurityHubAwaitOnlineInteractor(val hub: SecurityHub) {
    suspend operator fun invoke() {
        ArloLog.w(TAG, "Waiting for security hub to come online")
        waitUntil(timeoutMillis = TimeUnit.MINUTES.toMillis(SECURITY_HUB_AVAILABLE_TIMEOUT_MINUTES)) {
            hub.isOnline
        }

        // Refresh the hub's device data, continuing once the request finishes either way
        suspendCoroutine { continuation ->
            val sink = SingleResumeContinuation(continuation)

            DevicesFetcher.callGetDevice(
                hub.uniqueId,
                object : IAsyncResponseProcessor {
                    // The success flag and error message are ignored, so a failed refresh still
                    // lets invoke return normally.
                    override fun onHttpFinished(success: Boolean, id: Int, errMessage: String?) {
                        ArloLog.w(TAG, "${hub.deviceId} has been invalidated")
                        sink.resume(Unit)
                    }
                }
            )
        }
    }

    companion object {
        /**
         * Given in minutes and converted to milliseconds for waitUntil: 2 becomes 120000.
         */
        private const val SECURITY_HUB_AVAILABLE_TIMEOUT_MINUTES = 2L
    }
}
