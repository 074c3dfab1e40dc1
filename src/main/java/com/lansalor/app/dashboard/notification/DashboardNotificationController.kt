/*
 * Keeps at most one pending notification of each kind, and every setter ends in refresh, which
 * picks the top one and sends it to uiController. The two timed kinds start a coroutine in
 * controllerScope that pushes the remaining whole seconds once a second. When that coroutine runs
 * out, it clears its notification and refreshes, so the next kind surfaces. A single countdown job
 * is shared, and every banner change cancels the previous one first.
 */
package com.lansalor.app.dashboard.notification

import com.lansalor.app.utils.DateTimeUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Controller aimed to prioritize and show dashboard notifications
 */
class DashboardNotificationController(
    private val onArmNow: () -> Unit,
    private val onMessagesClick: () -> Unit,
    private val onLocationMutedClick: () -> Unit,
    private val controllerScope: CoroutineScope
) {

    /**
     * While this is null, state still changes but timed notifications start no countdown, so they
     * never expire on their own.
     */
    var uiController: DashboardNotificationContract? = null

    private var entryExitCountdownJob: Job? = null

    private var emergencyResponseNotification: DashboardNotifications.EmergencyResponseNotification? = null

    private var exitDelayNotification: DashboardNotifications.ExitDelayNotification? = null

    private var messagesNotification: DashboardNotifications.MessagesNotification? = null

    private var locationNotificationsMutedNotification: DashboardNotifications.LocationNotificationsMutedNotification? = null

    /**
     * The elvis chain sets the priority. With exit delay and messages both set, exit delay shows,
     * and messages appears only once exit delay is cleared or expires.
     */
    fun refresh() {
        val topNotification = emergencyResponseNotification
            ?: exitDelayNotification
            ?: messagesNotification
            ?: locationNotificationsMutedNotification

        updateBanner(topNotification)
    }

    private fun updateBanner(notification: DashboardNotifications?) {
        when (notification) {
            is DashboardNotifications.EmergencyResponseNotification -> {
                uiController?.run {
                    showEmergencyResponseNotification(notification.expirationTimeMillis)
                    // Cancelling first stops two loops from writing the timer. The replaced job
                    // ends with a CancellationException, which the handler ignores, so it does not
                    // clear its notification.
                    entryExitCountdownJob?.cancel()
                    entryExitCountdownJob = startBannerCountdown(notification.expirationTimeMillis)
                        .also {
                            // After a normal finish (time ran out), drop this notification and
                            // pick again. After a failure, refresh without clearing, which starts
                            // a fresh countdown.
                            it.invokeOnNormalCompletion(
                                onComplete = {
                                    emergencyResponseNotification = null
                                    refresh()
                                },
                                onFailed = { refresh() }
                            )
                        }
                }
            }
            is DashboardNotifications.ExitDelayNotification -> {
                uiController?.run {
                    showExitDelayNotification(notification.expirationTimeMillis, onArmNow)
                    entryExitCountdownJob?.cancel()
                    entryExitCountdownJob = startBannerCountdown(notification.expirationTimeMillis)
                        .also {
                            it.invokeOnNormalCompletion(
                                onComplete = {
                                    exitDelayNotification = null
                                    refresh()
                                },
                                onFailed = { refresh() }
                            )
                        }
                }
            }
            is DashboardNotifications.MessagesNotification -> {
                // The untimed banners stop any running countdown so its completion handler cannot
                // later clear a notification or redraw the banner.
                entryExitCountdownJob?.cancel()
                entryExitCountdownJob = null
                uiController?.run {
                    showMessagesNotification(notification.messagesNumber, onMessagesClick)
                }
            }
            is DashboardNotifications.LocationNotificationsMutedNotification -> {
                entryExitCountdownJob?.cancel()
                entryExitCountdownJob = null
                uiController?.run {
                    showLocationNotificationsMutedNotification(notification.finishDate, onLocationMutedClick)
                }
            }
            null -> {
                entryExitCountdownJob?.cancel()
                entryExitCountdownJob = null
                uiController?.hideAllNotifications()
            }
        }
    }

    /**
     * Shows truncated seconds. With 2500 ms left it shows "2", then "1" at 1500 and "0" at 500,
     * then ends normally. If the time has already passed, the loop never runs and the job
     * completes at once. Cancellation takes effect at delay.
     */
    private fun startBannerCountdown(expirationTimeMillis: Long) = controllerScope.launch {
        var timeLeft: Long = DateTimeUtils.computeTimeLeftMills(expirationTimeMillis)
        while (timeLeft > 0) {
            uiController?.updateCountdownTimer((timeLeft / 1000L).toString())
            delay(1000L)
            timeLeft = DateTimeUtils.computeTimeLeftMills(expirationTimeMillis)
        }
    }

    fun setEmergencyResponseDelayNotification(notification: DashboardNotifications.EmergencyResponseNotification?) {
        emergencyResponseNotification = notification
        refresh()
    }

    fun setExitDelayNotification(notification: DashboardNotifications.ExitDelayNotification?) {
        exitDelayNotification = notification
        refresh()
    }

    fun setMessagesNotification(notification: DashboardNotifications.MessagesNotification?) {
        messagesNotification = notification
        refresh()
    }

    fun setLocationNotificationsMutedNotification(notification: DashboardNotifications.LocationNotificationsMutedNotification?) {
        locationNotificationsMutedNotification = notification
        refresh()
    }

    /**
     * The explicit cancel makes the old job end by cancellation, so its completion handler does
     * nothing before refresh picks the next notification.
     */
    fun clearExitAndEmergencyResponseDelayNotifications() {
        entryExitCountdownJob?.cancel()
        entryExitCountdownJob = null
        emergencyResponseNotification = null
        exitDelayNotification = null
        refresh()
    }

    /**
     * A null cause means normal completion, a CancellationException means cancelled and is
     * ignored, and any other throwable counts as a failure.
     */
    private fun Job.invokeOnNormalCompletion(onComplete: () -> Unit, onFailed: () -> Unit): DisposableHandle = invokeOnCompletion {
        when (it) {
            null -> onComplete()
            !is CancellationException -> onFailed()
        }
    }
}
