/*
 * Matches incoming device JSON messages to coroutines waiting for a reply, using the message's
 * transaction id. Messages with no waiter go to the processor. waitForDeviceResponse suspends
 * until handleResponse delivers a message with that id or the timeout fires. reset drops all
 * pending waiters, so their coroutines stay suspended until their own timeouts throw.
 */
package com.lansalor.app.communication.device.messenger.impl

import com.lansalor.devices.communication.device.api.error.RequestTimedOutException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import org.json.JSONObject

class ResponseHandler(private val processor: DeviceMessagesProcessor) {

    private val responseListeners = ConcurrentHashMap<String, (JSONObject) -> Unit>()

    fun reset() = responseListeners.clear()

    /**
     * remove both finds and unregisters the waiter, so a second message with the same id goes to
     * the processor.
     */
    fun handleResponse(data: JSONObject) {
        val requestId = data.optString(REQUEST_ID_KEY, "")

        // Messages nobody is waiting for go to the processor
        (responseListeners.remove(requestId) ?: processor::process).invoke(data)
    }

    /**
     * The waiter is registered only inside the suspension, so a reply that arrives before that
     * point goes to the processor. Registering an id that is already awaited replaces the earlier
     * waiter, which can then only time out.
     */
    suspend fun waitForDeviceResponse(requestId: String, deviceResponseTimeoutMillis: Long) =
            try {
                withTimeout(deviceResponseTimeoutMillis) {
                    suspendCancellableCoroutine<JSONObject> { continuation ->
                        responseListeners[requestId] = { response: JSONObject -> continuation.resume(response) }
                        // Cancellation, including the timeout, unregisters the id, so a late reply
                        // is routed to the processor.
                        continuation.invokeOnCancellation { responseListeners.remove(requestId) }
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // The coroutine timeout becomes the device API's timeout error, carrying the limit
                // in milliseconds.
                throw RequestTimedOutException(deviceResponseTimeoutMillis)
            }

    companion object {
        private const val REQUEST_ID_KEY = "transId"
    }
}
