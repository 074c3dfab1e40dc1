/*
 * Runs a firmware update of a security hub as one coroutine pipeline: refresh the update rules,
 * check for an update, request it, then wait up to five minutes for device notifications showing
 * the hub idle again. Each callback-based step is wrapped as a suspend function, so a failure at
 * any stage reaches one handler. The listener hears AVAILABLE, IN_PROGRESS, then UP_TO_DATE or
 * FAILED. With no update, it goes straight to UP_TO_DATE. Calling start again or stop cancels the
 * running pipeline.
 */
package com.lansalor.app.setup.camera.firmwareupdate.bs

import com.lansalor.app.devices.update.DeviceFwUpdater
import com.lansalor.app.devices.update.NoFwUpdateAvailableException
import com.lansalor.app.settings.deviceinfo.RefreshUpdateRulesInteractor
import com.lansalor.app.setup.basestation.BasestationUpdateChecker
import com.lansalor.app.setup.camera.firmwareupdate.FirmwareUpdateController
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.ActivityState
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.logger.ArloLog
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.suspendCancellableCoroutine


class SecurityHubUpdateController(private val securityHub: SecurityHub): FirmwareUpdateController {
    /**
     * Only this scope's children are ever cancelled, so the same controller can be started again
     * after stop. Listener callbacks run on the main thread.
     */
    private val controllerScope = CoroutineScope(Dispatchers.Main)
    /**
     * Set by the notification listener once the hub is seen pending or upgrading, and read later
     * to decide whether an idle hub means the update finished.
     */
    private var isUpdating = false

    override fun start(listener: UpdateStatusListener) {
        // Cancels any earlier run so that only one pipeline reports to a listener at a time.
        controllerScope.coroutineContext.cancelChildren()
        controllerScope.launch {
            runCatching {
                refreshUpdateRules()
                ArloLog.d(TAG, "Refreshed firmware update rules")
                if (hasAvailableUpdate()) {
                    ArloLog.d(TAG, "Firmware update available")
                    listener.onUpdateStatusChanged(UpdateStatus.AVAILABLE)
                    startUpdate()
                    ArloLog.d(TAG, "Firmware update started")
                    listener.onUpdateStatusChanged(UpdateStatus.IN_PROGRESS)
                    withTimeout(FIRMWARE_UPDATE_TIMEOUT_MILLIS) {
                        waitForUpdateFinish()
                        ArloLog.d(TAG, "Firmware update finished")
                    }
                }
            }.onSuccess {
                ArloLog.d(TAG, "Firmware update success")
                listener.onUpdateStatusChanged(UpdateStatus.UP_TO_DATE)
            }.onFailure { throwable ->
                ensureActive()
                ArloLog.e(TAG, "Error during firmware update", throwable)
                listener.onUpdateStatusChanged(UpdateStatus.FAILED)
            }
        }
    }

    override fun stop() {
        ArloLog.w(TAG, "Firmware update stopped")
        controllerScope.coroutineContext.cancelChildren()
    }

    /**
     * Resumes with the checker's answer. A checker failure becomes an exception whose message may
     * be null. Cancelling stops the checker.
     */
    private suspend fun hasAvailableUpdate() = suspendCancellableCoroutine<Boolean> { continuation ->
        val checker = BasestationUpdateChecker.forDevice(securityHub)

        checker.start(object : BasestationUpdateChecker.OnUpdateCheckedListener {
            override fun onSuccess(isUpdateAvailable: Boolean) {
                continuation.resume(isUpdateAvailable)
            }

            override fun onFailure(error: String?) {
                continuation.resumeWithException(Exception(error))
            }
        })

        continuation.invokeOnCancellation { checker.stop() }
    }

    /**
     * Success here only means the request finished successfully. Completion is awaited separately.
     * Because this uses suspendCoroutine, cancellation takes effect only after the request
     * callback resumes it.
     */
    @Throws(NoFwUpdateAvailableException::class)
    private suspend fun startUpdate() = suspendCoroutine<Unit> { continuation ->
        DeviceFwUpdater(securityHub).requestUpdate(object : IAsyncResponseProcessor {
            override fun onHttpFinished(success: Boolean, code: Int, message: String?) {
                if (success) {
                    continuation.resume(Unit)
                } else {
                    continuation.resumeWithException(Exception(message))
                }
            }
        })
    }

    private suspend fun waitForUpdateFinish() = suspendCancellableCoroutine<Unit> { continuation ->
        val listener = object : INotificationListener {
            // Two stages: a notification for this hub while it is pending or upgrading only sets
            // isUpdating. A later one showing idle, with no availableUpdateInfo, ends the wait.
            // Example: updatePending, then idle with info cleared, resumes with the notification's
            // result.
            override fun onNotification(notification: IBSNotification) {
                if (notification is DeviceNotification
                    && notification.gatewayDevice?.deviceId == securityHub.deviceId
                    && (securityHub.activityState == ActivityState.updatePending || securityHub.activityState == ActivityState.upgradeInProgress)
                ) {
                    isUpdating = true
                    return
                }
                if (
                    notification is DeviceNotification
                    && notification.gatewayDevice?.deviceId == securityHub.deviceId
                    // The update state is taken from activityState:
                    // after the update finishes, SH goes back into "idle" state
                    && (notification.activityState == ActivityState.idle || securityHub.activityState == ActivityState.idle)
                    && securityHub.availableUpdateInfo == null
                    // Only count "idle" as finished once SH has been seen
                    // pending or upgrading, so an SH that never started
                    // the update is not taken as done
                    && isUpdating
                ) {
                    isUpdating = false
                    // Removed before resuming, so a later notification cannot resume the
                    // continuation a second time.
                    DeviceNotificationManager.removeNotificationListener(this)
                    if (notification.isSuccess) {
                        continuation.resume(Unit)
                    } else {
                        continuation.resumeWithException(Exception(notification.errorMessage))
                    }
                }
            }
        }
        DeviceNotificationManager.addNotificationListener(listener)
        // A timeout or stop removes the listener, so it does not outlive the wait.
        continuation.invokeOnCancellation { DeviceNotificationManager.removeNotificationListener(listener) }
    }

    /**
     * Any failure here propagates into start's runCatching and is reported as FAILED.
     */
    private suspend fun refreshUpdateRules() {
        RefreshUpdateRulesInteractor(securityHub).invoke()
    }

    companion object {
        /**
         * 5 × 60 × 1000 = 300000 ms. It bounds only the wait for completion, not the rules
         * refresh, the check or the request.
         */
        private const val FIRMWARE_UPDATE_TIMEOUT_MILLIS = 5L * 60L * 1000L // 5 minutes
    }
}
