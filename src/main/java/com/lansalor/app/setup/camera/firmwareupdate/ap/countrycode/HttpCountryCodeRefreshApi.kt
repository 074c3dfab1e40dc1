/*
 * Turns two callback-based firmware API calls on a base station, fetching its devices and
 * refreshing its country code, into suspending functions. Each suspending method starts its
 * request through a private sender, which wraps a success handler and an error handler in a
 * ResponseProcessor that it passes to the firmware API. On success the response is parsed into the
 * base station before the coroutine resumes. On error the coroutine fails with an exception
 * carrying the error message. Cancelling the coroutine cancels the pending request.
 */
package com.lansalor.app.setup.camera.firmwareupdate.ap.countrycode

import com.lansalor.app.utils.coroutine.CancellableSingleResumeContinuation
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class HttpCountryCodeRefreshApi : CountryCodeRefreshApi {

    override suspend fun updateDevices(basestation: BaseStation) {
        suspendCancellableCoroutine<Unit> { cancellableContinuation ->
            val cont = CancellableSingleResumeContinuation(cancellableContinuation)
            // Devices in the response are parsed into the base station before this callback runs,
            // so the caller sees the updated state once the call returns.
            val cancellable = sendGetDevicesRequest(basestation) { success, error ->
                if (success) {
                    cont.resume(Unit)
                } else {
                    // A null error message is passed on as an empty string.
                    cont.resumeWithException(CountryCodeRefreshApi.UpdateDevicesException(error ?: ""))
                }
            }
            // The Cancellable returned by the request is cancelled if the waiting coroutine is
            // cancelled.
            cont.invokeOnCancellation {
                cancellable.cancel()
            }
        }
    }

    override suspend fun refreshCountryCode(basestation: BaseStation) {
        suspendCancellableCoroutine<Unit> { cancellableContinuation ->
            val cont = CancellableSingleResumeContinuation(cancellableContinuation)
            val cancellable = sendRefreshCountryCodeRequest(basestation) { success, error ->
                if (success) {
                    cont.resume(Unit)
                } else {
                    cont.resumeWithException(CountryCodeRefreshApi.RefreshCodeException(error ?: ""))
                }
            }
            cont.invokeOnCancellation {
                cancellable.cancel()
            }
        }
    }

    private fun sendGetDevicesRequest(basestation: BaseStation, processor: (success: Boolean, error: String?) -> Unit): Cancellable {
        val messageCallback = ResponseProcessor(successCallback = {
            basestation.deviceResourcesDiscoverer.parseJsonDevicesObject(it)
            processor(true, null)
        }, errorCallback = {
            processor(false, it)
        })
        return DeviceFirmwareApiUtils.getFirmwareApi(basestation).getDevices(messageCallback)
    }

    private fun sendRefreshCountryCodeRequest(basestation: BaseStation, processor: (success: Boolean, error: String?) -> Unit): Cancellable {
        // Only a "properties" object in the response is parsed, and success is reported even when
        // that object is absent.
        val messageCallback = ResponseProcessor(successCallback = {
            it.optJSONObject("properties")?.let { json -> basestation.parsePropertiesJsonObject(json) }
            processor(true, null)
        }, errorCallback = {
            processor(false, it)
        })
        return DeviceFirmwareApiUtils.getFirmwareApi(basestation).refreshCountryCode(messageCallback)
    }

    private class ResponseProcessor(
            private val successCallback: (response: JSONObject) -> Unit,
            private val errorCallback: (error: String?) -> Unit
    ) : DeviceMessageCallback {

        override fun onSuccess(response: JSONObject) {
            successCallback(response)
        }

        /**
         * Only the exception's message, which may be null, reaches the error callback.
         */
        override fun onError(error: DeviceMessengerException) {
            errorCallback(error.message)
        }
    }
}
