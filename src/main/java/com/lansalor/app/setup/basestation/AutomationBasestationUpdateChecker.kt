/*
 * Checks whether a gateway has a firmware update by repeatedly requesting its "devices" list until
 * one request succeeds or a polling deadline passes. start clears any earlier run, sends the first
 * request and sets one overall timeout. Each failed request schedules another, spaced so attempts
 * begin at least the debounce interval apart. A success passes the response to the gateway's
 * resource discoverer, calls stop, and reports whether availableUpdateInfo is set. The timeout
 * instead calls stop and reports failure. stop cancels the in-flight request and removes pending
 * retry and timeout callbacks.
 */
package com.lansalor.app.setup.basestation

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import org.json.JSONObject

class AutomationBasestationUpdateChecker(
    gateway: GatewayArloSmartDevice,
    requestTimeoutMillis: Int = VuezoneModel.getConnectTimeout(),
    pollingTimeoutMillis: Long = DEFAULT_POLLING_TIMEOUT_MILLIS
) : BasestationUpdateChecker(gateway) {

    private val requestTimeoutMillis: Int = requestTimeoutMillis
    private val pollingTimeoutMillis: Long = pollingTimeoutMillis

    private var request: Cancellable? = null

    /**
     * Both handlers use the calling thread's looper, or the main looper if that thread has none,
     * so retries and the timeout run there.
     */
    private val retryHandler: android.os.Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private val timeoutHandler: android.os.Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

    override fun start(processor: OnUpdateCheckedListener?) {
        // Stopping first means a restart cannot leave an earlier request, retry or timeout still
        // active.
        stop()
        startPolling(processor)
        // The timeout is set once, so the deadline counts from start and not from each retry.
        registerPollingTimeout(processor)
    }

    /**
     * Stops update check.
     */
    override fun stop() {
        if (request != null) {
            request!!.cancel()
        }
        request = null
        retryHandler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Initiates vuezone polling call with retry
     *
     * @param processor
     * result processor
     */
    private fun startPolling(processor: OnUpdateCheckedListener?) {
        // Taken before the request is sent, so the retry delay counts from when the attempt began.
        val time: Long = SystemClock.uptimeMillis()
        requestDevices({ success, error ->
            if (success) {
                // polling succeeded
                ArloLog.d(TAG, "checkUpdateStatus result: $success", true)

                // do not continue polling
                stop()

                // check update status
                if (gateway!!.availableUpdateInfo != null) {
                    ArloLog.d(TAG, "BaseStation has available update: " + gateway!!.availableUpdateInfo?.version)
                    // true means an update is available; false means the gateway is already
                    // current.
                    if (processor != null) {
                        processor.onSuccess(true)
                    }
                } else {
                    ArloLog.d(TAG, "BaseStation FW update check: no update required")
                    ArloLog.d(TAG, "BaseStation is already up-to-date with version " + gateway!!.swVersion)
                    if (processor != null) {
                        processor.onSuccess(false)
                    }
                }
            } else {
                ArloLog.d(TAG, "BaseStation FW update check failed")

                // "retry" (poll) again

                // calculate when the request may be retried again to avoid quick retries
                val retryTime: Long =
                    (DEVICES_REQUEST_DEBOUNCE_MILLIS - (SystemClock.uptimeMillis() - time))

                ArloLog.d(TAG, "BaseStation FW check: retry in $retryTime")

                // Example: a failure after 5000 ms gives 20000 - 5000 = 15000 ms of waiting. A
                // failure after 25000 ms gives -5000, so polling retries at once.
                if (retryTime > 0) {
                    postRetry({ startPolling(processor) }, retryTime)
                } else {
                    // POST-RETRY (without debounce)
                    startPolling(processor)
                }
            }
        })
    }

    /**
     * Registers polling timeout that stops status check after [.pollingTimeoutMillis] ms and
     * notifies user through provided processor
     *
     * @param processor
     * event processor
     */
    private fun registerPollingTimeout(processor: OnUpdateCheckedListener?) {
        // timeout check action
        val action: Runnable = Runnable {
            // Stopping before notifying cancels the outstanding request and any queued retry.
            stop()

            // notify on timeout
            ArloLog.d(TAG, "BaseStation FW update check: timeout")
            if (processor != null) {
                processor.onFailure("BaseStation FW update check: timeout")
            }
        }

        timeoutHandler.postDelayed(action, pollingTimeoutMillis)
    }

    /**
     * Posts delayed "retry" action
     *
     * @param runnable
     * "retry" action
     * @param delay
     * "retry" delay
     */
    private fun postRetry(runnable: () -> Unit, delay: Long) {
        // Any earlier queued retry is dropped, so at most one retry waits at a time.
        retryHandler.removeCallbacksAndMessages(null)
        retryHandler.postDelayed({ runnable() }, delay)
    }

    /**
     * Calls "devices" GW api method and handles response with "callback"
     *
     * @param processor
     * result processor
     */
    private fun requestDevices(processor: (Boolean, String?) -> Unit) {
        ArloLog.d(TAG, "Requesting \"devices\"", true)
        // Kept in request so stop can cancel it while it is in flight.
        request = DeviceFirmwareApiUtils.getFirmwareApi(gateway!!).getDevices(
            object : DeviceMessageCallback {
                override fun onSuccess(responseJSON: JSONObject) {
                    // Cleared on completion so a later stop does not cancel a finished request.
                    request = null

                    ArloLog.d(TAG, "Response for \"devices\": $responseJSON", true)

                    // save response
                    gateway!!.getDeviceResourcesDiscoverer()
                        .onSuccess(responseJSON)

                    // complete processing (mark success manually)
                    request = null
                    processor.invoke(true, null)
                }

                override fun onError(error: DeviceMessengerException) {
                    // Errors are not handled here; the caller's processor decides whether to
                    // retry.
                    request = null

                    ArloLog.d(TAG, "Failed \"devices\": $error", true)

                    // error handler
                    processor.invoke(false, error.message)
                }
            })
    }

    companion object {
        private val TAG = AutomationBasestationUpdateChecker::class.java.simpleName
        /**
         * Minimum spacing between the starts of two "devices" requests (20 seconds).
         */
        private const val DEVICES_REQUEST_DEBOUNCE_MILLIS: Long = 20000

        // maximum polling timeout (60 seconds)
        private const val DEFAULT_POLLING_TIMEOUT_MILLIS: Long = 60000
    }
}
