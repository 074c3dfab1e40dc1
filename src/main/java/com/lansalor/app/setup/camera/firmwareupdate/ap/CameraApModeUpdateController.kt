/*
 * Checks for and installs firmware on a base station reached in AP mode, then reports the outcome
 * to an UpdateStatusListener. start looks up nothing new: it uses the gateway resolved at
 * construction, builds a checker and worker, and launches one coroutine on Dispatchers.IO that
 * waits for the subscription, optionally pauses, refreshes update rules, asks the checker whether
 * an update exists, runs the worker if so, and may refresh the country code. Every terminal result
 * (FAILED or UP_TO_DATE) goes through processNewStatus, which calls stop, cancelling the scope and
 * dropping the listener. Interruptions from ActivityUpdatingStateController stop the work but keep
 * the listener, so onReadyToRestartUpdate can run start again.
 */
package com.lansalor.app.setup.camera.firmwareupdate.ap

import com.lansalor.app.setup.basestation.BasestationUpdateChecker
import com.lansalor.app.setup.camera.firmwareupdate.ActivityUpdatingStateController
import com.lansalor.app.setup.camera.firmwareupdate.DeviceFirmwareUpdateWorker
import com.lansalor.app.setup.camera.firmwareupdate.FirmwareUpdateController
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStateChangeListener
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener
import com.lansalor.app.setup.camera.firmwareupdate.ap.countrycode.CameraApModeCountryCodeRefreshManager
import com.lansalor.app.setup.camera.firmwareupdate.ap.countrycode.CountryCodeRefreshManager
import com.lansalor.app.setup.update.DeviceUpdateWorker
import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.app.utils.waitUntil
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.logger.ArloLog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 *   Update controller to use when we are connected to a device in AP mode
 */
class CameraApModeUpdateController @JvmOverloads constructor(
    private val deviceId: String,
    private val shouldRefreshCountryCode: Boolean = false,
    private val awaitSubscribedTimeoutMillis: Long = DEFAULT_BASESTATION_SUBSCRIPTION_TIME_OUT_MILLIS
) : FirmwareUpdateController, UpdateStateChangeListener {

    companion object {
        private const val TAG = "CameraApModeUpdateController"

        /**
         * 30000 ms is 30 seconds; used when the constructor's third argument is omitted.
         */
        private const val DEFAULT_BASESTATION_SUBSCRIPTION_TIME_OUT_MILLIS = 30000L
        /**
         * Extra wait before the status check, applied only when isVideoDoorbellWiredAP is true.
         */
        private const val PARAKEET_AP_DELAY_MILLIS = 30000L
        /**
         * Pause between a successful rule refresh and the checker query.
         */
        private const val BASESTATION_REFRESH_DELAY_MILLIS = 20000L
    }

    /**
     * listener of current status
     */
    private var updateStatusListener: UpdateStatusListener? = null

    /**
     * firmware worker
     */
    private var worker: DeviceFirmwareUpdateWorker? = null

    /**
     * updates state controller
     */
    private val updatingStateController = ActivityUpdatingStateController(deviceId)

    /**
     * update scope
     */
    private var scope: CoroutineScope? = CoroutineScope(Dispatchers.IO)

    /**
     * selected basestation
     */
    private val gateway: BaseStation? =
        DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, BaseStation::class.java)

    /**
     * Basestation update checker
     */
    private lateinit var checker: BasestationUpdateChecker

    /**
     * Throws via error() when no BaseStation matched deviceId at construction. The state
     * controller is registered before that check, so it is registered even when start fails.
     */
    @Throws(IllegalStateException::class)
    override fun start(listener: UpdateStatusListener) {
        // Registers this object so interruptions arrive at onUpdateInterrupted and
        // onReadyToRestartUpdate.
        updatingStateController.start(this)

        updateStatusListener = listener
        gateway?.let {
            // A new checker and worker replace any from an earlier start; stopProcessing needs
            // checker set, so stop before a successful start would hit an uninitialized lateinit.
            checker = BasestationUpdateChecker.forDevice(gateway)
            worker = DeviceUpdateWorker()
            checkAndUpdateFirmware(it)
        }
            ?: error("Could not find device with id $deviceId")
    }

    private fun stopProcessing() {
        checker.stop()
        worker?.stop()

        // When called from processNewStatus inside the launched coroutine, this cancels that same
        // coroutine; the return@launch right after ends it anyway.
        scope?.cancel()
    }

    /**
     * The listener is cleared only after processing stops, so processNewStatus has already
     * delivered the final status.
     */
    override fun stop() {
        stopProcessing()

        updateStatusListener = null

        updatingStateController.stop()
    }

    private fun checkAndUpdateFirmware(basestation: BaseStation) {
        // A fresh scope is needed on every run because stop cancels the previous one, and
        // coroutines launched in a cancelled scope are cancelled at once.
        scope = CoroutineScope(Dispatchers.IO)

        scope!!.launch {
            // gateway is the same object passed in as basestation by start, so this block always
            // runs on that path.
            gateway?.let {
                ArloLog.d(TAG, "waitForBasestationToBeSubscribed")

                // False after awaitSubscribedTimeoutMillis without isSubscribed becoming true,
                // e.g. 30 s by default, ends the run as FAILED.
                val basestationSubscribed = waitForBasestationToBeSubscribed(it)
                if (!basestationSubscribed) {
                    processNewStatus(UpdateStatus.FAILED)
                    return@launch
                }
            }

            val isWiredVideoDoorbell = DeviceModelUtils.isVideoDoorbellWiredAP(basestation)
            if (isWiredVideoDoorbell) {
                ArloLog.d(TAG, "Parakeet AP. Waiting for 30 seconds")
                // Wired doorbells then skip the rule refresh, so they wait 30 s before the check;
                // other devices wait 20 s after refreshing the rules.
                delay(PARAKEET_AP_DELAY_MILLIS)
            }

            ArloLog.d(TAG, "getUpdateAvailableStatus")
            val status = getUpdateAvailableStatus(basestation)
            if (status == UpdateStatus.FAILED) {
                processNewStatus(status)
                return@launch
            }

            // AVAILABLE is not terminal: processNewStatus only logs it after notifying the
            // listener, and work continues.
            if (status == UpdateStatus.AVAILABLE) {
                // update is available, process status
                processNewStatus(status)

                ArloLog.d(TAG, "startUpdate")
                // A successful install yields UP_TO_DATE, which falls through to the country code
                // step rather than being reported here.
                val newStatus = startUpdate(basestation)
                if (newStatus == UpdateStatus.FAILED) {
                    processNewStatus(newStatus)
                    return@launch
                }
            }

            // Runs both after an install and when no update was available; only
            // CountryCodeRefreshFailedException is turned into FAILED.
            if (shouldRefreshCountryCode) {
                try {
                    val cameraApModeCountryCodeRefreshManager =
                        CameraApModeCountryCodeRefreshManager()
                    cameraApModeCountryCodeRefreshManager.refreshCountryCodeIfNeeded(basestation)
                } catch (ex: CountryCodeRefreshManager.CountryCodeRefreshFailedException) {
                    // The country code refresh failed, we don't know is the camera is able to fetch the correct payload, so we should mark the update as failed
                    processNewStatus(UpdateStatus.FAILED)
                    return@launch
                }
            }

            // we are here, it means that update succeeded or was not available
            processNewStatus(UpdateStatus.UP_TO_DATE)
        }
    }

    /**
     * Returns FAILED if the rule refresh fails; otherwise it returns whatever the checker reports.
     */
    private suspend fun getUpdateAvailableStatus(basestation: BaseStation): UpdateStatus {
        val isWiredVideoDoorbell = DeviceModelUtils.isVideoDoorbellWiredAP(basestation)
        if (isWiredVideoDoorbell) {
            ArloLog.d(TAG, "Skipping refreshUpdateRules")
            // wired video doorbells in AP mode check the status without refreshing the update rules
            return getUpdateStatus()
        }

        val basestationUpdateSucceed = refreshBaseStationUpdateRules()
        if (!basestationUpdateSucceed) {
            return UpdateStatus.FAILED
        }

        delay(BASESTATION_REFRESH_DELAY_MILLIS)

        return getUpdateStatus()
    }

    private suspend fun waitForBasestationToBeSubscribed(basestation: BaseStation): Boolean {
        try {
            // waitUntil signals the timeout with TimeoutCancellationException, which is turned
            // into false here instead of cancelling the coroutine.
            waitUntil(awaitSubscribedTimeoutMillis) { basestation.isSubscribed }
            return true
        } catch (e: TimeoutCancellationException) {
            return false
        }
    }

    /**
     * Suspends until the checker calls back, so it expects exactly one callback per check.
     * Cancelling the scope does not resume this call; stopProcessing stops the checker separately.
     */
    private suspend fun getUpdateStatus() = suspendCoroutine<UpdateStatus> { continuation ->
        checker.start(object : BasestationUpdateChecker.OnUpdateCheckedListener {
            override fun onSuccess(isUpdateAvailable: Boolean) {
                ArloLog.d(TAG, "getUpdateStatus success isUpdateAvailable $isUpdateAvailable")

                // For example, onSuccess(true) gives AVAILABLE, which triggers startUpdate, and
                // onSuccess(false) gives UP_TO_DATE.
                if (isUpdateAvailable) {
                    continuation.resume(UpdateStatus.AVAILABLE)
                } else {
                    continuation.resume(UpdateStatus.UP_TO_DATE)
                }
            }

            // Any failure maps to FAILED whatever the message; null messages are only logged.
            override fun onFailure(error: String?) {
                ArloLog.d(TAG, "getUpdateStatus failed $error")

                continuation.resume(UpdateStatus.FAILED)
            }
        })
    }

    /**
     * refresh the update rules of the basestation
     */
    private suspend fun refreshBaseStationUpdateRules() =
        suspendCoroutine<Boolean> { c ->
            val continuation = SingleResumeContinuation(c)

            // requireNotNull holds on this path because start reaches it only when gateway is
            // non-null.
            DeviceFirmwareApiUtils.getFirmwareApi(requireNotNull(gateway))
                .refreshUpdateRules(object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        ArloLog.d(TAG, "refreshBaseStationUpdateRules success")
                        // true lets getUpdateAvailableStatus continue to the delay; false on error
                        // makes it return FAILED.
                        continuation.resume(true)
                    }

                    override fun onError(error: DeviceMessengerException) {
                        ArloLog.d(TAG, "refreshBaseStationUpdateRules failed ${error.message}")
                        continuation.resume(false)
                    }
                })
        }

    private suspend fun startUpdate(basestation: BaseStation): UpdateStatus =
        suspendCoroutine { c ->
            val continuation = SingleResumeContinuation(c)

            // worker is assigned in start before the coroutine launches, so the else branch covers
            // only a missing worker.
            if (worker != null) {
                worker?.start(basestation) { success: Boolean ->
                    if (success) {
                        // The worker's boolean becomes UP_TO_DATE on success and FAILED otherwise.
                        continuation.resume(UpdateStatus.UP_TO_DATE)
                    } else {
                        continuation.resume(UpdateStatus.FAILED)
                    }
                }
            } else {
                continuation.resume(UpdateStatus.FAILED)

            }

        }

    /**
     * send new status to listener; if failed or up to date, stop the update, otherwise log it
     */
    private fun processNewStatus(status: UpdateStatus) {
        // Notifies before stop, because stop clears updateStatusListener.
        updateStatusListener?.onUpdateStatusChanged(status)

        // process status
        when (status) {
            // Both results end the run; FAILED and UP_TO_DATE each call stop, which cancels the
            // scope and unregisters from the state controller.
            UpdateStatus.FAILED, UpdateStatus.UP_TO_DATE -> stop()

            else -> ArloLog.d(TAG, "unsupported status: $status")
        }
    }

    override fun onReadyToRestartUpdate() {
        // Restarts with the stored listener; after stop has cleared it, nothing restarts.
        updateStatusListener?.let { start(it) }
    }

    override fun onUpdateInterrupted() {
        // Bypasses processNewStatus and stop, so the listener and state controller registration
        // survive for a later restart.
        stopProcessing()
        updateStatusListener?.onUpdateStatusChanged(UpdateStatus.SUSPENDED)
    }
}
