/*
 * Sends device requests through backendApi and receives their replies over a server-sent-event
 * stream, matching each reply by a generated request id. startSse launches one subscription
 * coroutine in the shared supervisor scope. Each event's data goes to responseHandler, and
 * readiness is published once the stream subscribes. A normal stream end or an ordinary exception
 * schedules a restart after a delay. sendRequest launches a coroutine that waits for readiness or
 * fails, sends the converted request, and awaits the matching reply within the timeout. The
 * monitor of this instance guards isStartRequested, sseJob and the readiness changes made from the
 * start, subscribe, stop and restart paths.
 */
package com.lansalor.app.communication.device.messenger.impl.sse

import com.lansalor.app.communication.RequestIdGenerator
import com.lansalor.app.communication.device.messenger.DeviceRequestAdapter
import com.lansalor.app.communication.device.messenger.RequestPerformanceTracker
import com.lansalor.app.communication.device.messenger.impl.ResponseHandler
import com.lansalor.app.communication.device.messenger.impl.waitForMessengerReady
import com.lansalor.base.async.Cancellable
import com.lansalor.base.async.cancellableWith
import com.lansalor.base.creation.Factory
import com.lansalor.base.observable.Observable
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.DeviceRequest
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.communication.device.api.error.DeviceRequestError
import com.lansalor.devices.communication.device.api.error.MessengerNotReadyException
import com.lansalor.devices.communication.device.messenger.DeviceMessenger
import com.lansalor.logger.ArloLog

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

class SseDeviceMessenger(
    private val backendApi: BackendSseApi,
    private val requestIdGenerator: RequestIdGenerator,
    private val deviceResponseTimeoutMillis: Long,
    private val deviceRequestAdapter: DeviceRequestAdapter,
    private val responseHandler: ResponseHandler,
    private val requestTrackerFactory: Factory<RequestPerformanceTracker>
) : DeviceMessenger {

    companion object {
        /**
         * Pause between a stream ending or failing and the next subscribe attempt.
         */
        private const val SSE_RESTART_DELAY_MILLIS = 3000L
    }

    /**
     * True from launching a subscription until it is confirmed, stopped or restarted, so repeated
     * start calls don't launch a second stream.
     */
    private var isStartRequested = false
    private var sseJob: Job? = null

    /**
     * SupervisorJob keeps a failing request coroutine from cancelling the stream job or other
     * requests; stop cancels every child at once.
     */
    private val messengerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName(TAG))

    private val isMessengerReadyObservable = Observable(false)

    override fun isMessengerReadyObservable(): Observable<Boolean> = isMessengerReadyObservable

    override suspend fun start() {
        startSse()
    }

    /**
     * Cancels the stream, pending requests and any delayed restart, then drops waiting responses,
     * so a later start begins from a clean state.
     */
    override suspend fun stop() {
        stopSse()
        messengerScope.coroutineContext.cancelChildren()
        responseHandler.reset()
        onMessengerReady(false)
    }

    @Synchronized
    private fun startSse() {
        // No-op when already subscribed or when a subscription is still pending.
        if (!isMessengerReady() && !isStartRequested) {
            isStartRequested = true
            sseJob = messengerScope.launch {
                try {
                    // The callback runs once the stream is subscribed, which flips readiness to
                    // true and clears the pending flag.
                    backendApi.subscribeToSse { onSseSubscribed() }
                        .collect { event ->
                            ArloLog.d(TAG, "Received SSE event: ${event.data}")
                            // Handing each event to responseHandler lets the execute call waiting
                            // on that request id receive its reply.
                            responseHandler.handleResponse(event.data)
                        }
                } catch (ex: CancellationException) {
                    // Raised when stop or restartSse cancels this job; returning skips the restart
                    // below.
                    ArloLog.d(TAG, "Sse Canceled and won't be restarted")
                    return@launch
                } catch (ex: SseForcedUnsubscribedException) {
                    ArloLog.w(TAG, "Sse force unsubscribed and won't be restarted")
                    return@launch
                } catch (ex: Exception) {
                    ArloLog.w(TAG, "SSE failed with", ex)
                } finally {
                    // Runs on every exit path; only the current subscription resets readiness
                    // and the job reference.
                    synchronized(this@SseDeviceMessenger) {
                        // By the time this finally runs, sseJob may already hold a newer
                        // subscription, so only the job that still owns the reference clears it
                        // and the readiness flag.
                        if (sseJob === coroutineContext[Job]) {
                            onMessengerReady(false)
                            sseJob = null
                        }
                    }
                }
                // Stream ended or failed: try again after a delay
                ArloLog.w(TAG, "SSE restart scheduled")
                // Only reached after a normal stream end or an ordinary exception. In-flight
                // requests keep waiting for their replies or fail with a timeout error.
                restartSse()
            }
        }
    }

    @Synchronized
    private fun onSseSubscribed() {
        ArloLog.d(TAG, "SSE subscribed")
        onMessengerReady(true)
        isStartRequested = false
    }

    @Synchronized
    private fun stopSse() {
        ArloLog.d(TAG, "SSE stopped")
        sseJob?.cancel()
        sseJob = null
        isStartRequested = false
        messengerScope.coroutineContext.cancelChildren()
        onMessengerReady(false)
    }

    @Synchronized
    private fun restartSse() {
        // From the stream's own coroutine sseJob is normally already null here, so nothing is
        // cancelled.
        sseJob?.cancel()
        sseJob = null
        isStartRequested = false
        onMessengerReady(false)
        // Runs in messengerScope, so stop's cancelChildren also cancels a restart that is still in
        // its delay.
        messengerScope.launch {
            delay(SSE_RESTART_DELAY_MILLIS)
            startSse()
        }
    }

    override fun sendRequest(
        request: DeviceRequest,
        callback: DeviceMessageCallback?
    ): Cancellable {
        val job = messengerScope.launch {
            val tracker = requestTrackerFactory.create()
            tracker.onRequestStarted()
            // runCatching also catches CancellationException, so a cancelled request is still
            // recorded as failed but gets no callback.
            runCatching {
                execute(request)
            }.fold(
                onSuccess = {
                    tracker.onRequestFinished()
                    callback?.onSuccess(it)
                },
                onFailure = {
                    tracker.onRequestFailed()
                    when (it) {
                        is CancellationException -> {
                            // Do not call any callback
                            // It has been cancelled, so it doesn't make sense
                        }
                        is DeviceMessengerException -> {
                            // Messenger errors are rewrapped with the same message and the
                            // original as cause; any other error becomes DeviceRequestError.
                            callback?.onError(
                                DeviceMessengerException(it.localizedMessage, it)
                            )
                        }
                        else -> {
                            callback?.onError(DeviceRequestError(cause = it))
                        }
                    }
                }
            )
        }

        // Cancelling only stops the request coroutine; neither callback method is called
        // afterwards.
        return cancellableWith { job.cancel() }
    }

    private suspend fun execute(request: DeviceRequest): JSONObject {
        return coroutineScope {
            // awaitMessengerReady suspends until the stream subscribes; otherwise the request
            // fails at once when not ready.
            if (request.awaitMessengerReady) {
                waitForMessengerReady()
            } else {
                if (!isMessengerReady()) throw MessengerNotReadyException()
            }

            val requestId = requestIdGenerator.generate()
            val data = deviceRequestAdapter.convert(request, requestId)
            // Sending in a child lets the wait for the reply start right away; if the send throws,
            // coroutineScope fails and execute rethrows that error.
            val job = launch {
                sendBackendRequest(request, data)
            }

            val response = responseHandler.waitForDeviceResponse(
                requestId = requestId,
                deviceResponseTimeoutMillis = deviceResponseTimeoutMillis
            )
            // coroutineScope waits for its children, so a send still running after the reply
            // arrives would otherwise delay the return.
            job.cancel()
            response
        }
    }

    @Throws(DeviceRequestError::class)
    private suspend fun sendBackendRequest(deviceRequest: DeviceRequest, data: JSONObject) {
        ArloLog.d(TAG, "Sending SSE message: $data")
        backendApi.makeDeviceRequest(deviceRequest, data)
    }
}
