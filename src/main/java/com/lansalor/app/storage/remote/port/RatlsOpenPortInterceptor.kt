/*
 * Makes sure a base station's RATLS port is open before an OkHttp request goes through, and
 * reopens it when the connection is refused. intercept reads the shared RatlsOpenPortStateRepo: if
 * the last open-port request has expired it sends a new one, and if another call is already
 * opening the port it polls until that finishes. On a ConnectException it asks the base station
 * for its current configuration. If the port has changed, it reopens the port and retries against
 * the new port; otherwise it reopens the port and retries the same request. Every wait blocks the
 * calling OkHttp thread through runBlocking.
 */
package com.lansalor.app.storage.remote.port

import com.lansalor.app.feature.ratls.domain.GetRatlsBasestationConfigurationInteractor
import com.lansalor.app.storage.remote.port.RatlsOpenPortStateRepo.isOpenPortInProgress
import com.lansalor.app.storage.remote.port.RatlsOpenPortStateRepo.isOpenPortRequestNeeded
import com.lansalor.app.storage.remote.port.RatlsOpenPortStateRepo.setOpenPortInProgress
import com.lansalor.app.storage.remote.port.RatlsOpenPortStateRepo.setOpenPortRequested
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.getFirmwareApi
import com.lansalor.logger.ArloLog
import java.net.ConnectException
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * One instance serves a single base station, but the port state lives per base station in the
 * shared repo object, so interceptors for the same base station see each other's progress.
 */
internal class RatlsOpenPortInterceptor(private val basestation: BaseStation) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        when {
            // Checked before the in-progress branch; because requestOpenPort stamps the time
            // before raising the flag, a port being opened normally reads as not needed here and
            // callers fall through to waiting.
            isOpenPortRequestNeeded(basestation) -> requestOpenPort()
            isOpenPortInProgress(basestation) -> runBlocking {
                waitForOpenPort(basestation)
            }
        }

        try {
            return chain.proceed(chain.request())
        } catch (exception: Exception) {

            // Only refused connections are treated as a closed or moved port; any other failure
            // reaches the caller unchanged.
            if (exception !is ConnectException) throw exception

            return runBlocking {
                when {
                    // A configuration error resumes false, so an unreachable configuration lands
                    // in the plain reopen branch.
                    isRequestPortChanged(chain.request()) -> {
                        ArloLog.i(TAG, "Connection port was changed, updating the port")
                        requestOpenPort()
                        // Retried once; a second failure propagates from this proceed call.
                        chain.proceed(provideUpdatedPortRequest(chain.request()))
                    }

                    else -> {
                        ArloLog.i(TAG, "Connection port was closed, re-opening port")
                        requestOpenPort()
                        chain.proceed(chain.request())
                    }
                }
            }
        }
    }

    /**
     * Replaces only the URL port with the one in the base station's RATLS config; with no config
     * port the original request is returned as is.
     */
    private fun provideUpdatedPortRequest(request: Request): Request {
        return request.newBuilder()
            .url(
                request.url.newBuilder()
                    .port(basestation.ratlsConfig?.port ?: return request)
                    .build()
            )
            .build()
    }

    /**
     * Holds the in-progress flag until the open call and the 500 ms settling delay finish, which
     * is what releases threads in waitForOpenPort. The result is only logged, so a failed open
     * still refreshes the timestamp.
     */
    private fun requestOpenPort() {
        setOpenPortRequested(basestation)
        setOpenPortInProgress(basestation, true)

        runBlocking {
            val openPortSuccess = openPort()

            ArloLog.d(TAG, "Open port success: $openPortSuccess")
            delay(AFTER_OPEN_PORT_DELAY)
        }

        setOpenPortInProgress(basestation, false)
    }

    /**
     * Bridges the firmware callback into a suspend call: success resumes true, error resumes
     * false, and cancelling the coroutine cancels the device message.
     */
    private suspend fun openPort(): Boolean = suspendCancellableCoroutine { cont ->
        val deviceMessageOperation = (basestation as BaseArloDeviceModule)
            .getFirmwareApi()
            .openRatlsPort(object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) = cont.resume(true)
                override fun onError(error: DeviceMessengerException) = cont.resume(false)
            })

        cont.invokeOnCancellation {
            deviceMessageOperation.cancel()
        }
    }


    /**
     * Resumes true when the URL port differs from the reported one, e.g. a request on 8443 against
     * a configured 9443.
     */
    private suspend fun isRequestPortChanged(request: Request): Boolean =
        suspendCancellableCoroutine { cont ->
            val deviceMessageOperation = GetRatlsBasestationConfigurationInteractor(
                basestation = basestation,
                callback = { configuration ->
                    cont.resume(request.url.port != configuration.port)
                },
                errorCallback = { cont.resume(false) }
            ).invoke()

            cont.invokeOnCancellation {
                deviceMessageOperation.cancel()
            }
        }

    /**
     * Polls every 100 ms with no upper bound and returns once the repo no longer lists this base
     * station as in progress.
     */
    private suspend fun waitForOpenPort(basestation: BaseStation) {
        while (isOpenPortInProgress(basestation)) {
            delay(OPEN_PORT_IN_PROGRESS_CHECK_DELAY_MILLIS)
        }
    }

    private companion object {
        val TAG = "RatlsOpenPortInterceptor"

        const val OPEN_PORT_IN_PROGRESS_CHECK_DELAY_MILLIS = 100L

        /**
         * Pause after the open-port call, before the flag is cleared and requests proceed.
         */
        const val AFTER_OPEN_PORT_DELAY = 500L
    }
}
