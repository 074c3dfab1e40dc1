/*
 * Bridges callback-based HTTP and server-sent-event clients into coroutines. makeDeviceRequest
 * builds a POST under the users fragment, runs it on a thread pool and suspends until the response
 * listener resumes it with success or a DeviceRequestError; cancelling the caller is passed on to
 * the client. subscribeToSse wraps a global SSE subscription in a cold callbackFlow: events are
 * pushed into the channel, errors and forced unsubscription close it with an exception, a normal
 * finish closes it cleanly, and closing or cancelling collection disconnects the client.
 */
package com.lansalor.app.communication.device.messenger.impl.sse

import android.os.AsyncTask
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.HttpEventContext
import com.lansalor.app.communication.IAsyncSseProcessor
import com.lansalor.app.communication.SseEvent
import com.lansalor.app.communication.VuezoneHttpClient
import com.lansalor.app.communication.VuezoneHttpSSEClient
import com.lansalor.app.utils.preferences.repository.SessionDataRepo
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.IHttpResponseListener
import com.lansalor.devices.communication.VuezoneHttpRequest
import com.lansalor.devices.communication.device.api.DeviceRequest
import com.lansalor.devices.communication.device.api.error.DeviceRequestError
import com.lansalor.app.logger.common.ArloContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class HttpBackendSseApi(
    private val connectTimeoutMillis: Int,
    private val readTimeoutMillis: Int,
    private val isSubscribeV2Allowed: Boolean,
    private val sessionDataRepo: SessionDataRepo,
): BackendSseApi {
    /**
     * Requires the device's uniqueId (when v2 is allowed) or deviceId (otherwise) to be non-null;
     * the !! throws NullPointerException before any request is sent.
     */
    override suspend fun makeDeviceRequest(deviceRequest: DeviceRequest, data: JSONObject) {
        suspendCancellableCoroutine { cont ->
            val request = VuezoneHttpRequest(
                VuezoneHttpRequest.REQUEST.POST,
                VuezoneHttpRequest.FRAGMENT.users,
                data,
                true,
                *(if (isSubscribeV2Allowed) arrayOf(
                    "devices",
                    "notify",
                    "v2",
                    deviceRequest.device.uniqueId!!
                ) else arrayOf(
                    "devices",
                    "notify",
                    deviceRequest.device.deviceId!!
                ))
            )
            request.setHeaders(mapOf(
                "xcloudId" to deviceRequest.device.xCloudId,
            ))

            // Timeouts come from the constructor, and the request's transactionId is handed to the
            // client through a logger context.
            val context = VuezoneHttpClient(
                connectTimeoutMillis,
                readTimeoutMillis,
                ArloContext(deviceRequest.transactionId),
                sessionDataRepo,
                object : IHttpResponseListener() {
                    override fun onHttpCallCompleted(response: IHttpResponse) {
                        try {
                            // Only a response that isSuccess accepts resumes normally; any other
                            // status goes to the two-argument failure, so the error carries the
                            // HTTP code as a string and a null cause.
                            if (IHttpResponse.HttpUtils.isSuccess(response)) {
                                cont.resume(Unit)
                            } else {
                                onHttpCallFailed(null, IHttpResponse.HttpUtils.getErrorCode(response).toString())
                            }
                        } catch (e: Exception) {
                            // An exception thrown while inspecting the response becomes the cause
                            // of a DeviceRequestError with no HTTP code.
                            onHttpCallFailed(e)
                        }
                    }

                    override fun onHttpCallFailed(ex: Throwable?) {
                        cont.resumeWithException(
                            DeviceRequestError(
                                "Backend request failed",
                                ex
                            )
                        )
                    }

                    override fun onHttpCallFailed(ex: Throwable?, httpErrorCode: String?) {
                        cont.resumeWithException(
                            DeviceRequestError(
                                "Backend request failed",
                                ex,
                                httpErrorCode
                            )
                        )
                    }
                }
            )
            // The event context is set before execution starts, marking the call as foreground.
            context.setHttpEventContext(HttpEventContext.FOREGROUND)
            context.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request)

            // Cancelling the suspended caller calls cancel(true) on the client, so coroutine
            // cancellation reaches the running HTTP call.
            cont.invokeOnCancellation {
                context.cancel(true)
            }
        }
    }

    override fun subscribeToSse(onStarted: () -> Unit): Flow<SseEvent> {
        // Cold flow: the SSE subscription is made only when collection starts, and each collector
        // gets its own subscription.
        return callbackFlow {
            val sseClient: VuezoneHttpSSEClient = HttpApi.getInstance().subscribeSseEvents(
                object : IAsyncSseProcessor {
                    override fun onSse(sse: SseEvent) {
                        // trySendBlocking waits for channel space rather than dropping an event
                        // when the collector is slower than the stream.
                        trySendBlocking(sse)
                    }

                    override fun onError(e: Exception) {
                        // Closing with a cause makes collection fail with an SseException that
                        // wraps the original error.
                        close(SseException(e))
                    }

                    override fun onFinished() {
                        // A normal end of the stream completes the flow without error.
                        close()
                    }

                    override fun onSseStarted() {
                        onStarted()
                    }

                    override fun onSseForceUnsubscribed() {
                        // Forced unsubscription closes the flow with its own SseException subtype,
                        // which collectors can catch apart from other stream errors.
                        close(SseForcedUnsubscribedException())
                    }
                }
            )

            // Suspends until a callback closes the channel or the collector is cancelled; in
            // either case the SSE client is then disconnected.
            awaitClose {
                sseClient.disconnect()
            }
        }
    }
}
