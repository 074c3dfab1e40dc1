package com.lansalor.app.settings.device.presenter

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Countdown timer for the bypass state.
 *
 * @property timeoutMillis Bypass duration expressed in milliseconds
 * @property tickMillis How often to update the displayed text (when not positive, the text is updated once only)
 */
internal class SensorBypassTimer(
    private val timeoutMillis: Long,
    private val tickMillis: Long,
    private val presenter: SettingsSensorPresenter
) {

    /**
     * Updates the bypass text every [tickMillis] while [scope] is active and refreshes the bypass item
     * once [timeoutMillis] has passed.
     */
    suspend fun run(scope: CoroutineScope) {
        // The expiry runs in a child coroutine so the ticking below is not blocked by it
        scope.launch {
            delay(timeoutMillis)
            // Presenter and item updates happen on the main dispatcher, both here and in the tick
            // updates below.
            withContext(Dispatchers.Main) {
                ArloLog.d(presenter.TAG, "Sensor bypass expiry reached")
                presenter.refreshBypassItem(0, true)
            }
        }
        // With timeoutMillis 60000 and tickMillis 1000 this starts at 60; each update decrements
        // first, so the first text shows 59.
        var remainingSeconds: Int = (timeoutMillis / tickMillis).toInt()

        if (tickMillis <= 0) {
            withContext(Dispatchers.Main) {
                remainingSeconds -= 1
                presenter.itemSecurityBypass?.let {
                    it.setText(presenter.getBypassOptionShortText(remainingSeconds))
                    presenter.refresh()
                }
            }
            return
        }

        // Ends only when scope is cancelled, not at expiry.
        while (scope.isActive) {
            withContext(Dispatchers.Main) {
                remainingSeconds -= 1
                presenter.itemSecurityBypass?.let {
                    it.setText(presenter.getBypassOptionShortText(remainingSeconds))
                    presenter.refresh()
                }
            }

            // Delaying after the update shows the first text without waiting a tick.
            delay(tickMillis)
        }
    }
}
