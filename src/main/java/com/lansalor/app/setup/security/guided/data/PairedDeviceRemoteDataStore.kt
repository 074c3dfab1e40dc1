/*
 * Fetches and unpairs a gateway's security devices over HttpApi, turning each callback-based
 * request into a cancellable suspend call. A successful list response is parsed through
 * PairedDeviceAdapter. A null response or any failure resumes the coroutine with
 * IllegalStateException, and cancelling the caller cancels the returned request handle.
 */
package com.lansalor.app.setup.security.guided.data

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.app.setup.security.guided.PairedDeviceBaseDataStore
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PairedDeviceRemoteDataStore : PairedDeviceBaseDataStore {
    override suspend fun getPairedDevices(gatewayId: String): List<PairedDevice> {
        // Suspends until one of the callbacks below resumes the continuation.
        return suspendCancellableCoroutine { cont ->
            val handle = HttpApi.getInstance().getPairedSecurityDevices(gatewayId, object : OnResultProcessor<JSONObject> {
                override fun onSuccess(result: JSONObject) {
                    // A null result resumes with an exception rather than an empty list.
                    result?.let {
                        val adapter = PairedDeviceAdapter()
                        val pairedDevices = adapter.convert(it)
                        cont.resume(pairedDevices)
                    } ?: kotlin.run {
                        cont.resumeWithException(IllegalStateException())
                    }
                }

                override fun onFailure(code: Int, error: String?) {
                    // The exception carries no code or message; only the log records the gateway.
                    cont.resumeWithException(IllegalStateException())
                    ArloLog.e(TAG, "Unable to retrieve paired devices $gatewayId}", null, true)
                }
            })
            // Registered after the request starts, so cancelling the coroutine also cancels the
            // in-flight request handle.
            cont.invokeOnCancellation {
                handle.cancel(true)
            }
        }
    }

    override suspend fun removePairedDevice(device: PairedDevice, gatewayId: String) {
        return suspendCancellableCoroutine { cont ->
            val handle = HttpApi.getInstance().unpairSecurityDevice(device, gatewayId, object : OnResultProcessor<JSONObject> {
                override fun onSuccess(result: JSONObject) {
                    result?.let {
                        // The response body is not inspected; any non-null result counts as
                        // success.
                        cont.resume(Unit)
                    } ?: kotlin.run {
                        cont.resumeWithException(IllegalStateException())
                    }
                }

                override fun onFailure(code: Int, error: String?) {
                    cont.resumeWithException(IllegalStateException())
                    ArloLog.e(TAG, "Unable to remove paired device ${device.deviceId}}", null, true)
                }
            })
            cont.invokeOnCancellation {
                handle.cancel(true)
            }
        }
    }
}
