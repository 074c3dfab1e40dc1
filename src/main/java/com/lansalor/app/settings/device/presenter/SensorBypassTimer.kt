package com.lansalor.app.settings.device.presenter

import com.lansalor.logger.ArloLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Countdown timer for the bypass state.
 *
 * Calls [tickAction] with the seconds left every [tickMillis] while the calling coroutine is
 * active, and [expiryAction] once [timeoutMillis] has passed. Both actions run on the main
 * dispatcher.
 *
 * @param timeoutMillis Bypass duration expressed in milliseconds
 * @param tickMillis How often to update the displayed text (when not positive, the text is updated once only)
 */
internal suspend fun runSensorBypassTimer(
    timeoutMillis: Long,
    tickMillis: Long,
    expiryAction: () -> Unit,
    tickAction: (Int) -> Unit
) = coroutineScope {
    // The expiry runs in a child coroutine so the ticking below is not blocked by it
    launch {
        delay(timeoutMillis)
        withContext(Dispatchers.Main) {
            ArloLog.d(SettingsSensorPresenter::class.java.name, "Sensor bypass expiry reached")
            expiryAction()
        }
    }
    // With timeoutMillis 60000 and tickMillis 1000 this starts at 60; each update decrements
    // first, so the first text shows 59.
    var remainingSeconds: Int = (timeoutMillis / (if (tickMillis != 0L) tickMillis else 1000L)).toInt()

    if (tickMillis <= 0) {
        withContext(Dispatchers.Main) {
            remainingSeconds -= 1
            tickAction(remainingSeconds)
        }
        return@coroutineScope
    }

    // Ends only when the calling coroutine is cancelled, not at expiry.
    while (isActive) {
        withContext(Dispatchers.Main) {
            remainingSeconds -= 1
            tickAction(remainingSeconds)
        }

        // Delaying after the update shows the first text without waiting a tick.
        delay(tickMillis)
    }
}
