/*
 * Runs one gateway firmware update as a coroutine on the main dispatcher: check whether an update
 * exists, request it, then wait for a device notification that the gateway has returned to idle.
 * Each step wraps a callback API in a suspending function, so the three run in order inside start,
 * and status changes reach the listener between them. start and stop share controllerScope. start
 * cancels any earlier run first, and stop cancels the current run, whose cancellation handlers
 * stop the checker or unregister the notification listener.
 */
package com.lansalor.app.setup.camera.firmwareupdate.bs

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.communication.ActivityState
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.app.communication.device.DeviceNotificationManager
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.devices.update.DeviceFwUpdater
import com.lansalor.app.devices.update.NoFwUpdateAvailableException
import com.lansalor.app.setup.basestation.BasestationUpdateChecker
import com.lansalor.app.setup.camera.firmwareupdate.FirmwareUpdateController
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Checks for firmware updates for a gateway (base station) and updates it in case they are available.
 *
 * Work progress can be tracked via [UpdateStatusListener] and stopped via [stop] method.
 */
class GatewayUpdateController(private val gateway: GatewayArloSmartDevice) : FirmwareUpdateController {

    /**
     * Only this scope's children are cancelled, never the scope itself, so the controller stays
     * usable after stop. Running on the main dispatcher means listener callbacks run on the main
     * thread.
     */
    private val controllerScope = CoroutineScope(Dispatchers.Main)

    // Work progress can be tracked via listener.
    override fun start(listener: UpdateStatusListener) {
        // Cancels a previous run before the new one launches, so an old run does not keep
        // reporting to listeners.
        controllerScope.coroutineContext.cancelChildren()
        controllerScope.launch {
            runCatching {
                val hasUpdate = hasAvailableUpdate()
                if (hasUpdate) {
                    listener.onUpdateStatusChanged(UpdateStatus.AVAILABLE)

                    startUpdate()
                    listener.onUpdateStatusChanged(UpdateStatus.IN_PROGRESS)
                    // The 300,000 ms limit (5 × 60,000) throws a timeout exception here.
                    // runCatching catches it, and because the outer coroutine is still active,
                    // ensureActive passes and FAILED is reported.
                    withTimeout(FIRMWARE_UPDATE_TIMEOUT_MILLIS) {
                        waitForUpdateFinish()
                    }
                }
            }.onSuccess {
                // Reached both when no update was found and after a finished update. The listener
                // sees either UP_TO_DATE alone, or AVAILABLE, IN_PROGRESS, UP_TO_DATE.
                listener.onUpdateStatusChanged(UpdateStatus.UP_TO_DATE)
            }.onFailure { ex ->
                ensureActive()
                ArloLog.e(TAG, "Error during firmware update", ex)
                // Any thrown exception, including a failed check, a rejected request or a timeout,
                // ends in FAILED, unless the run itself was cancelled.
                listener.onUpdateStatusChanged(UpdateStatus.FAILED)
            }
        }
    }

    /**
     * Cancelling the running child triggers the invokeOnCancellation handlers below. runCatching
     * catches the cancellation, and ensureActive rethrows it, so no FAILED status is sent.
     */
    override fun stop() = controllerScope.coroutineContext.cancelChildren()

    private suspend fun hasAvailableUpdate() = suspendCancellableCoroutine<Boolean> { cont ->
        val checker: BasestationUpdateChecker = BasestationUpdateChecker.forDevice(gateway)
        checker.start(object : BasestationUpdateChecker.OnUpdateCheckedListener {
            override fun onSuccess(isUpdateAvailable: Boolean) = cont.resume(isUpdateAvailable)
            override fun onFailure(error: String?) = cont.resumeWithException(Exception(error))
        })
        // Cancellation while checking, from stop or a new start, halts the checker.
        cont.invokeOnCancellation {
            checker.stop()
        }
    }

    @Throws(NoFwUpdateAvailableException::class)
    private suspend fun startUpdate() = suspendCoroutine<Unit> { cont ->
        val updater = DeviceFwUpdater((gateway as ArloSmartDevice))
        updater.requestUpdate(object : IAsyncResponseProcessor {
            override fun onHttpFinished(success: Boolean, code: Int, message: String?) {
                if (success) {
                    cont.resume(Unit)
                } else {
                    cont.resumeWithException(Exception(message))
                }
            }
        })
    }

    /**
     * Suspends until the gateway reports idle. Success resumes normally, and failure resumes with
     * an exception carrying the notification's error message.
     */
    private suspend fun waitForUpdateFinish() = suspendCancellableCoroutine<Unit> { cont ->
        val listener = object : INotificationListener {
            override fun onNotification(notificateion: IBSNotification) {
                if (notificateion is DeviceNotification) {
                    val notification = notificateion
                    val gatewayDevice = notification.gatewayDevice
                    // Notifications for other devices are skipped without unregistering, so
                    // waiting continues.
                    if (gatewayDevice?.deviceId != gateway.deviceId) {
                        return
                    }

                    // Once the update is finished, the gateway moves to Idle state.
                    if (notification.activityState == ActivityState.idle) {
                        // Unregistering before resuming keeps later idle notifications from
                        // resuming the same continuation a second time.
                        DeviceNotificationManager.removeNotificationListener(this)
                        if (notification.isSuccess) cont.resume(Unit) else cont.resumeWithException(Exception(notification.errorMessage))
                    }
                }
            }
        }

        DeviceNotificationManager.addNotificationListener(listener)

        // Covers stop, a new start and the timeout, which all cancel this wait while the listener
        // is still registered.
        cont.invokeOnCancellation {
            DeviceNotificationManager.removeNotificationListener(listener)
        }
    }

    companion object {
        // Time limit for the gateway to finish the firmware update
        private const val FIRMWARE_UPDATE_TIMEOUT_MILLIS = 5 * 60_000L
    }
}
