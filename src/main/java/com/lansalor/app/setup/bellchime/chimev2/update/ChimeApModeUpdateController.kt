/*
 * Drives a chime's firmware update through its parent basestation as a FirmwareUpdateController.
 * start launches a retry loop on an IO scope, and each attempt collects a flow. That flow races
 * two paths: a manual update check (wait for subscription, delay, refresh update rules, delay,
 * query the checker) and a notification showing an update already in progress. An available update
 * is installed by the DeviceUpdateWorker. An update already in progress is followed until a
 * notification shows no update remains, within a timeout. stop halts the worker and cancels the
 * shared scope.
 */
package com.lansalor.app.setup.bellchime.chimev2.update

import androidx.annotation.VisibleForTesting
import com.lansalor.app.setup.basestation.BasestationUpdateChecker
import com.lansalor.app.setup.camera.firmwareupdate.FirmwareUpdateController
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener
import com.lansalor.app.setup.update.DeviceUpdateWorker
import com.lansalor.app.utils.coroutine.CancellableSingleResumeContinuation
import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.app.utils.waitUntil
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/**
 * Update flow for a chime attached to its parent basestation: waits until the basestation reports
 * either an available update or an update in progress, then installs the update or waits for the
 * in-progress update to finish.
 */
class ChimeApModeUpdateController @JvmOverloads constructor(
    private val chime: ChimeInfo,
    private val maxAttempts: Int = DEFAULT_MAX_ATTEMPTS
) : FirmwareUpdateController {

    /**
     * Owns the coroutine launched by start. Cancelling it in stop also cancels the notification
     * waits, whose invokeOnCancellation handlers remove their listeners.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Built once, at construction. The cast throws ClassCastException if the parent basestation is
     * not a GatewayArloSmartDevice. Both timeouts passed here are 120000 ms.
     */
    private val checker = BasestationUpdateChecker.forDevice(
        chime.parentBasestation as GatewayArloSmartDevice,
        BASESTATION_REQUEST_TIMEOUT_MILLIS,
        BASESTATION_POLLING_TIMEOUT_MILLIS
    )
    /**
     * Shared by startUpdate, which starts it, and stop, which stops it.
     */
    private val worker = DeviceUpdateWorker()

    override fun start(listener: UpdateStatusListener) {
        scope.launch {
            // Starting at FAILED lets the first attempt run. Afterwards it holds the last status
            // emitted. If maxAttempts is 0, the loop never runs and FAILED is reported at once.
            var finalStatus: UpdateStatus = UpdateStatus.FAILED
            // Retry until an attempt doesn't fail or the attempts run out
            for (attempt in 0 until maxAttempts) {
                // Checked at the top, so a non-FAILED result ends the loop before another attempt
                // begins. With maxAttempts 2, suppose attempt 1 emits AVAILABLE and then FAILED.
                // Attempt 2 then runs, and if it emits UP_TO_DATE, no FAILED is ever reported.
                if (finalStatus != UpdateStatus.FAILED) {
                    break
                }
                ArloLog.d(TAG, "Checking ${chime.parentBasestation.deviceId}, attempt ${attempt + 1}")
                // collect suspends until the flow finishes, so attempts run strictly one after
                // another.
                checkAndUpdateFirmware(chime).collect {
                    ArloLog.d(TAG, "Update status changed from $finalStatus to $it")
                    finalStatus = it
                    // FAILED is held back so a retried attempt's failure stays hidden. The
                    // listener may therefore see AVAILABLE or IN_PROGRESS more than once across
                    // attempts.
                    if (it != UpdateStatus.FAILED) {
                        listener.onUpdateStatusChanged(it)
                    }
                }
                ArloLog.d(TAG, "Attempt ${attempt + 1} for ${chime.parentBasestation.deviceId} finished with $finalStatus")
            }
            // The only place FAILED reaches the listener, and only after every attempt has failed.
            if (finalStatus == UpdateStatus.FAILED) {
                listener.onUpdateStatusChanged(UpdateStatus.FAILED)
            }
        }
    }

    /**
     * The worker is stopped before the scope is cancelled. After this, launches from start run in
     * a cancelled scope.
     */
    override fun stop() {
        worker.stop()
        scope.cancel()
    }

    /**
     * Cold flow, run on each collect. It emits an intermediate IN_PROGRESS or AVAILABLE followed
     * by the final status. When the check itself yields UP_TO_DATE or FAILED, it emits exactly one
     * value.
     */
    private fun checkAndUpdateFirmware(chime: ChimeInfo): Flow<UpdateStatus> = flow {
        val status = getUpdateStatus(chime)
        val finalStatus: UpdateStatus
        when (status) {
            UpdateStatus.IN_PROGRESS -> {
                emit(UpdateStatus.IN_PROGRESS)
                // withTimeoutOrNull yields null after 120 s, which the elvis branch maps to
                // FAILED.
                finalStatus = withTimeoutOrNull(AWAIT_UP_TO_DATE_NOTIFICATION_TIMEOUT_MILLIS) {
                    awaitUpToDateEvent(chime)
                } ?: run {
                    ArloLog.e(TAG, "Could not receive up to date. Finish with ${UpdateStatus.FAILED}")
                    UpdateStatus.FAILED
                }
            }
            UpdateStatus.AVAILABLE -> {
                emit(UpdateStatus.AVAILABLE)
                // Suspends until the worker reports success or failure.
                finalStatus = startUpdate(chime.parentBasestation)
            }
            else -> {
                finalStatus = status
            }
        }
        emit(finalStatus)
    }

    /**
     * Whichever branch finishes first decides the status. For example, if an in-progress
     * notification arrives during the manual check's 40 s of delays, the result is IN_PROGRESS.
     */
    private suspend fun getUpdateStatus(chime: ChimeInfo): UpdateStatus {
        return coroutineScope {
            val status = select<UpdateStatus> {
                async {
                    manualCheckUpdateAvailable(chime.parentBasestation)
                }.onAwait { it }
                async {
                    awaitUpdateInProgress(chime)
                }.onAwait { it }
            }
            // Cancels the losing branch. Without this, coroutineScope would wait for it, and
            // awaitUpdateInProgress may never resume on its own.
            coroutineContext.cancelChildren()
            status
        }
    }

    /**
     * Waits for the basestation to become subscribed, then refreshes and checks its update status.
     */
    internal suspend fun manualCheckUpdateAvailable(basestation: BaseStation): UpdateStatus {
        // The outcome is only logged; the check goes on after a timeout too.
        if (waitForBasestationToBeSubscribed(basestation)) {
            ArloLog.d(TAG, "Device came online")
        } else {
            ArloLog.d(TAG, "Device didn't come online during timeout")
        }

        // Wait a bit before refreshing the basestation update status
        delay(BASESTATION_BEFORE_REFRESH_DELAY_MILLIS)
        // This path always spends at least 40 s in delays (10 s before, 30 s after the refresh) on
        // top of the subscription wait.
        return getUpdateAvailableStatus()
    }

    /**
     * Resumes only with IN_PROGRESS and otherwise waits until cancelled, which
     * getUpdateStatus(chime) does when the manual check wins. The listener removes itself before
     * resuming.
     */
    internal suspend fun awaitUpdateInProgress(chime: ChimeInfo): UpdateStatus =
        suspendCancellableCoroutine {
            val continuation = CancellableSingleResumeContinuation(it)
            val listener = object : INotificationListener {
                override fun onNotification(notification: IBSNotification) {
                    // The chime's in-progress state is read when each matching notification
                    // arrives, not when the wait begins.
                    if (notification.isRelatedToDevice(chime) && chime.isUpdateInProgress()) {
                        DeviceNotificationManager.removeNotificationListener(this)
                        continuation.resume(UpdateStatus.IN_PROGRESS)
                    }
                }
            }
            DeviceNotificationManager.addNotificationListener(listener)
            continuation.invokeOnCancellation {
                DeviceNotificationManager.removeNotificationListener(listener)
            }
        }

    /**
     * Same pattern as awaitUpdateInProgress. It resumes with UP_TO_DATE once a matching
     * notification finds the chime reporting no update available. The caller's timeout bounds the
     * wait.
     */
    internal suspend fun awaitUpToDateEvent(chime: ChimeInfo): UpdateStatus =
        suspendCancellableCoroutine {
            val continuation = CancellableSingleResumeContinuation(it)
            val listener = object : INotificationListener {
                override fun onNotification(notification: IBSNotification) {
                    if (notification.isRelatedToDevice(chime) && !chime.isUpdateAvailable) {
                        DeviceNotificationManager.removeNotificationListener(this)
                        continuation.resume(UpdateStatus.UP_TO_DATE)
                    }
                }
            }
            DeviceNotificationManager.addNotificationListener(listener)
            continuation.invokeOnCancellation {
                DeviceNotificationManager.removeNotificationListener(listener)
            }
        }

    /**
     * Refreshes the basestation update status.
     */
    private suspend fun getUpdateAvailableStatus(): UpdateStatus {
        // The Boolean result is ignored, so the status is queried whether or not the refresh
        // succeeded.
        refreshBaseStationUpdateRules()

        // Wait after refresh before checking update status
        delay(BASESTATION_AFTER_REFRESH_DELAY_MILLIS)
        return getUpdateStatus()
    }

    /**
     * Waits for basestation to be subscribed while polling; returns false on timeout.
     */
    private suspend fun waitForBasestationToBeSubscribed(basestation: BaseStation): Boolean {
        try {
            // A TimeoutCancellationException from waitUntil becomes false instead of cancelling
            // the caller.
            waitUntil(BASESTATION_SUBSCRIPTION_TIMEOUT_MILLIS) { basestation.isSubscribed }
        } catch (e: TimeoutCancellationException) {
            return false
        }
        return true
    }

    /**
     * Parameterless overload, separate from getUpdateStatus(chime). Maps the checker's callback as
     * follows: true gives AVAILABLE, false gives UP_TO_DATE, and onFailure gives FAILED.
     */
    private suspend fun getUpdateStatus(): UpdateStatus =
        suspendCoroutine {
            checker.start(object : BasestationUpdateChecker.OnUpdateCheckedListener {
                override fun onSuccess(isUpdateAvailable: Boolean) {
                    if (isUpdateAvailable) {
                        it.resume(UpdateStatus.AVAILABLE)
                    } else {
                        it.resume(UpdateStatus.UP_TO_DATE)
                    }
                }

                override fun onFailure(error: String?) {
                    it.resume(UpdateStatus.FAILED)
                }
            })
        }

    /**
     * Resolves to true on success and false on any DeviceMessengerException. The parent
     * basestation is cast to BaseArloDeviceModule to obtain the firmware API.
     */
    private suspend fun refreshBaseStationUpdateRules(): Boolean = suspendCoroutine {
        val continuation = SingleResumeContinuation(it)
        val bsMessenger = DeviceFirmwareApiUtils.getFirmwareApi(chime.parentBasestation as BaseArloDeviceModule)
        bsMessenger.refreshUpdateRules(object : DeviceMessageCallback {
            override fun onSuccess(json: JSONObject) {
                continuation.resume(true)
            }

            override fun onError(ex: DeviceMessengerException) {
                continuation.resume(false)
            }
        })
    }

    /**
     * The worker's success flag becomes UP_TO_DATE or FAILED, which checkAndUpdateFirmware emits
     * as the final status.
     */
    private suspend fun startUpdate(basestation: BaseStation): UpdateStatus = suspendCoroutine {
        val continuation = SingleResumeContinuation(it)
        worker.start(basestation as ArloSmartDevice) { success ->
            if (success) {
                continuation.resume(UpdateStatus.UP_TO_DATE)
            } else {
                continuation.resume(UpdateStatus.FAILED)
            }
        }
    }

    @VisibleForTesting
    internal fun IBSNotification.isRelatedToDevice(device: ChimeInfo): Boolean {
        // Matches only a DeviceNotification whose action is Is, whose resource is Basestation, and
        // whose gatewayDevice id equals the chime's deviceId. Every other notification type yields
        // false.
        return when (this) {
            is DeviceNotification -> {
                action == DeviceAction.Is &&
                    resource == DeviceResource.Basestation &&
                    gatewayDevice.deviceId == device.deviceId
            }
            else -> false
        }
    }

    companion object {
        @VisibleForTesting
        internal const val TAG = "ChimeApModeUpdateController"

        /**
         * Upper bound, two minutes, for awaitUpToDateEvent once an update is found in progress.
         */
        private const val AWAIT_UP_TO_DATE_NOTIFICATION_TIMEOUT_MILLIS = 120000L

        // Time to wait for the basestation to become subscribed
        private const val BASESTATION_SUBSCRIPTION_TIMEOUT_MILLIS = 120000L

        // Delay after refreshing the basestation update rules before checking the update status
        private const val BASESTATION_AFTER_REFRESH_DELAY_MILLIS = 30000L

        // Amount of time to wait once the basestation is back online before checking
        // the if update is available in the status
        private const val BASESTATION_BEFORE_REFRESH_DELAY_MILLIS = 10000L

        // Amount of time to wait while polling for update
        private const val BASESTATION_POLLING_TIMEOUT_MILLIS = 120000L

        // Amount of time to wait for basestation code to respond
        private const val BASESTATION_REQUEST_TIMEOUT_MILLIS = 120000

        private const val DEFAULT_MAX_ATTEMPTS = 2
    }
}
