/*
 * Checks whether a basestation has a firmware update by repeatedly sending a get request for its
 * devices resource until a response object arrives or 60 seconds pass. start clears any earlier
 * run, begins polling and arms the timeout. Each response is fed to the basestation's resource
 * discoverer, and availableUpdateInfo then decides the onSuccess flag. Failed requests are retried
 * no sooner than 20 seconds after the previous request began. The generation counter, bumped by
 * stop, and the cleared handler queues keep callbacks of an ended run from reporting again.
 */
package com.lansalor.app.setupnew.flow.basestation

import android.os.Handler
import android.os.SystemClock
import com.lansalor.devices.camera.BaseStation
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.IAsyncSSEResponseProcessor
import com.lansalor.devices.communication.SseUtils
import com.lansalor.app.logger.ArloLog
import org.json.JSONArray
import org.json.JSONObject

/**
 * BaseStation update checker which works with devices supporting ArloAutomation.
 */
class AutomationBasestationUpdateChecker(basestation: BaseStation) : BasestationUpdateChecker(basestation) {

    companion object {
        internal val TAG: String = AutomationBasestationUpdateChecker::class.java.simpleName
        // During basestation discovery it's let to issue /devices request each 20 seconds
        private const val DEVICES_REQUEST_DEBOUNCE_MILLIS = 20000L

        // An absolute polling timeout during basestation discovery
        private const val POLLING_TIMEOUT_MILLIS = 60000L
    }

    /**
     * Id of the in-flight SSE request, which stop uses to remove its listener; it is cleared once
     * a response object arrives.
     */
    private var transactionId: String? = null

    // Advanced by stop so callbacks of an earlier run are ignored
    private var generation = 0

    /**
     * Holds at most one pending retry, because postRetry clears this handler before posting.
     */
    private val retryHandler = Handler()
    /**
     * Holds the 60-second timeout; stop clears it, so a success before then cancels the timeout.
     */
    private val timeoutHandler = Handler()

    override fun start(processor: OnUpdateCheckedListener?) {
        // Resetting first keeps the listener, retry and timer of an earlier run from acting on
        // this one.
        stop()
        startPolling(processor)
        registerPollingTimeout(processor)
    }

    override fun stop() {
        generation++
        SseUtils.removeBSListener(transactionId)
        retryHandler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    internal fun startPolling(processor: OnUpdateCheckedListener?) {
        val requestTimestamp = SystemClock.uptimeMillis()
        // Captured so that a response arriving after stop, whether from success, timeout or a
        // restart, is dropped.
        val runGeneration = generation
        requestDevices { success, errMessage ->
            if (runGeneration != generation) return@requestDevices
            if (success) {
                ArloLog.d(TAG, "checkUpdateStatus result: $success", true)

                // Ends the run by cancelling the timeout and any retry and bumping generation, so
                // nothing else from this run reports.
                stop()

                // Report whether new FW is available
                if (basestation.availableUpdateInfo != null) {
                    ArloLog.d(TAG, "BaseStation has available update: " + basestation.availableUpdateInfo?.version)
                    processor?.onSuccess(true)
                } else {
                    ArloLog.d(TAG, "BaseStation FW update check: no update required")
                    ArloLog.d(TAG, "BaseStation is already up-to-date with version ${basestation.swVersion}")
                    processor?.onSuccess(false)
                }
            } else {
                ArloLog.d(TAG, "BaseStation FW update check failed")

                // Ensure 'no faster than 20s' limit for requesting /devices
                val delay = DEVICES_REQUEST_DEBOUNCE_MILLIS - (SystemClock.uptimeMillis() - requestTimestamp)
                ArloLog.d(TAG, "BaseStation FW check: retry in $delay")
                // For example, a failure reported 5000 ms after the request started gives a delay
                // of 15000, while one reported after 25000 ms gives -5000, so polling restarts at
                // once.
                if (delay > 0) {
                    postRetry({ startPolling(processor) }, delay)
                } else {
                    // Post immediately if the last request was long ago
                    startPolling(processor)
                }
            }
        }
    }

    private fun registerPollingTimeout(processor: OnUpdateCheckedListener?) {
        // Allow collecting info during the given timeout
        timeoutHandler.postDelayed({
            // Cancels retries and bumps generation, so a response arriving after the timeout is
            // ignored.
            stop()
            ArloLog.d(TAG, "BaseStation FW update check: timeout")
            processor?.onFailure("BaseStation FW update check: timeout")
        }, POLLING_TIMEOUT_MILLIS)
    }

    internal fun postRetry(runnable: (() -> Unit)?, delay: Long) {
        // Remove other requests if any
        retryHandler.removeCallbacksAndMessages(null)
        // Only the latest retry survives; any earlier pending one has just been dropped.
        retryHandler.postDelayed({ runnable?.invoke() }, delay)
    }

    /**
     * Retrieves a list of smart devices available for the given CameraBaseStation.
     */
    private fun requestDevices(processor: (Boolean, String?) -> Unit) {
        ArloLog.d(TAG, "Requesting \"devices\"", true)
        // The returned id lets stop detach the SSE listener if the run ends before a reply.
        transactionId =
            HttpApi.getInstance().callSmartDevice(basestation, HttpApi.BS_ACTION.get, HttpApi.BS_RESOURCE.devices, null, object : IAsyncSSEResponseProcessor {
                override fun parseJsonResponseObject(response: JSONObject) {
                    ArloLog.d(TAG, "Response for \"devices\": $response", true)
                    // Feed the response to the resource discoverer
                    basestation.deviceResourcesDiscoverer.parseJsonResponseObject(response)
                    // Cleared because this request has its answer.
                    transactionId = null
                    processor(true, null)
                }

                override fun parseJsonResponseArray(response: JSONArray) {}

                override fun onHttpFinished(success: Boolean, requestId: Int, errMessage: String?) {
                    ArloLog.d(TAG, "Finished \"devices\": $success", true)
                    // Success is reported only from parseJsonResponseObject, so a successful
                    // finish reports nothing here.
                    if (!success) {
                        processor(false, errMessage)
                    }
                }

                override fun onHttpSSEFailed(timeoutOccurred: Boolean, requestId: Int, errMessage: String?, transactionId: String?) {
                    // SSE failures, timeouts included, take the same failure path and so lead to a
                    // retry.
                    onHttpFinished(false, requestId, errMessage)
                }
            })
    }
}
