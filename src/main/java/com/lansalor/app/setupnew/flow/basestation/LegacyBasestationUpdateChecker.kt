/*
 * Checks once whether a basestation has a firmware update by requesting the basestation itself
 * through HttpApi, with no retries or timeout. The reply is fed to the basestation's resource
 * discoverer, and availableUpdateInfo then chooses the onSuccess flag. Any HTTP or SSE failure
 * goes straight to onFailure with the error message.
 */
package com.lansalor.app.setupnew.flow.basestation

import com.lansalor.devices.camera.BaseStation
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.IAsyncSSEResponseProcessor
import com.lansalor.devices.communication.SseUtils
import com.lansalor.app.logger.ArloLog
import org.json.JSONArray
import org.json.JSONObject

/**
 * BaseStation update checker which works with devices NOT supporting ArloAutomation.
 */
class LegacyBasestationUpdateChecker(basestation: BaseStation) : BasestationUpdateChecker(basestation) {

    companion object {
        private val TAG = LegacyBasestationUpdateChecker::class.java.simpleName
    }

    /**
     * Id of the pending SSE request, kept so stop can remove its listener; it is cleared when the
     * reply arrives.
     */
    private var transactionId: String? = null

    override fun start(processor: OnUpdateCheckedListener?) {
        // Detaches the listener of any earlier request before a new one is issued.
        stop()
        requestDevices { success, errMessage ->
            if (success) {
                // Report whether new FW is available
                if (basestation.availableUpdateInfo != null) {
                    ArloLog.d(TAG, "BaseStation has available update: " + basestation.availableUpdateInfo?.version, true)
                    processor?.onSuccess(true)
                } else {
                    ArloLog.d(TAG, "BaseStation is already up-to-date with version ${basestation.swVersion}", true)
                    processor?.onSuccess(false)
                }
            } else {
                // A failure is reported at once rather than retried.
                ArloLog.d(TAG, "BaseStation FW update check failed", true)
                // Cease waiting in case of error
                processor?.onFailure(errMessage)
            }
        }
    }

    override fun stop() {
        // Only the SSE listener is removed, since this checker holds no timers or retries.
        SseUtils.removeBSListener(transactionId)
    }

    /**
     * Retrieves a list of smart devices available for the given CameraBaseStation.
     */
    private fun requestDevices(processor: (Boolean, String?) -> Unit) {
        // The request is sent immediately, and the returned id identifies it for stop.
        transactionId =
            HttpApi.getInstance().getBasestation(basestation, object : IAsyncSSEResponseProcessor {
                override fun parseJsonResponseObject(response: JSONObject) {
                    // Feed the response to the resource discoverer
                    basestation.deviceResourcesDiscoverer.parseJsonResponseObject(response)
                    transactionId = null
                    processor(true, null)
                }

                override fun parseJsonResponseArray(response: JSONArray) {}

                // A successful finish reports nothing, because success comes only through
                // parseJsonResponseObject.
                override fun onHttpFinished(success: Boolean, requestId: Int, errMessage: String?) {
                    if (!success) {
                        processor(false, errMessage)
                    }
                }

                // SSE failures, timeouts included, reach onFailure through onHttpFinished.
                override fun onHttpSSEFailed(timeoutOccurred: Boolean, requestId: Int, errMessage: String?, transactionId: String?) {
                    onHttpFinished(false, requestId, errMessage)
                }
            })
    }
}
