/*
 * Wraps the callback-based HTTP calls for listing and unpairing a gateway's security devices as
 * cancellable suspend functions. Each call starts a request and resumes the coroutine from its
 * success or failure callback. It also cancels the request task if the coroutine is cancelled
 * first.
 */
package com.lansalor.app.setup.security.guided.data.paired

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.setup.security.guided.base.paired.PairedDeviceBaseDataStore
import com.lansalor.app.communication.processor.OnResultProcessor

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

class PairedDeviceRemoteDataStore : PairedDeviceBaseDataStore {

    override suspend fun getPairedDevices(gatewayId: String): List<PairedDevice> {
        return suspendCancellableCoroutine { continuation ->
            val task = HttpApi.getInstance().getPairedSecurityDevices(gatewayId,
                object : OnResultProcessor<JSONObject> {
                    override fun onSuccess(result: JSONObject) {
                        result?.let {
                            // The raw JSON is parsed with PairedDeviceAdapter, so the caller
                            // receives a deduplicated list.
                            continuation.resume(PairedDeviceAdapter().convert(it))
                        } ?: continuation.resumeWithException(
                            PairedDeviceRemoteDataStoreException("Request successful but result is null.")
                        )
                    }

                    // A failure reaches the suspended caller as
                    // PairedDeviceRemoteDataStoreException with the code and message in its text.
                    // For example, code 500 gives "Request failed. Code: 500, error: ...".
                    override fun onFailure(code: Int, error: String?) {
                        continuation.resumeWithException(
                            PairedDeviceRemoteDataStoreException("Request failed. Code: $code, error: $error")
                        )
                    }
                })
            // Registered after the request starts, so cancelling the caller's coroutine also
            // cancels the in-flight task.
            continuation.invokeOnCancellation {
                task.cancel(true)
            }
        }
    }

    override suspend fun removePairedDevice(device: PairedDevice, gatewayId: String) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val task = HttpApi.getInstance().unpairSecurityDevice(device, gatewayId,
                object : OnResultProcessor<JSONObject> {
                    override fun onSuccess(result: JSONObject) {
                        result?.let {
                            // The response body is not read; any non-null result counts as a
                            // successful unpair.
                            continuation.resume(Unit)
                        } ?: continuation.resumeWithException(
                            PairedDeviceRemoteDataStoreException("Request successful but result is null.")
                        )
                    }

                    // Failures are reported the same way as in getPairedDevices, so callers can
                    // handle both calls with one exception type.
                    override fun onFailure(code: Int, error: String?) {
                        continuation.resumeWithException(
                            PairedDeviceRemoteDataStoreException("Request failed. Code: $code, error: $error")
                        )
                    }
                })
            continuation.invokeOnCancellation {
                task.cancel(true)
            }
        }
    }
}
