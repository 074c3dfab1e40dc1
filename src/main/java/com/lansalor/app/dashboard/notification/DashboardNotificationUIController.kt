/*
 * Implements DashboardNotificationContract by driving one shared banner view, so showing a
 * notification replaces whatever the banner showed before. Each public show method first sets or
 * clears both click listeners, leaving only the action that notification offers. It then calls the
 * private show, which fills in the icon, text, colors and button. The banner's visibility changes
 * are posted to its message queue, so they run later and in the order the calls were made.
 */
package com.lansalor.app.dashboard.notification

import androidx.core.content.ContextCompat
import com.lansalor.app.R
import com.lansalor.app.arlosmart.mute.format.SettingsMuteFinishTimeFormat
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible
import java.util.Date

/**
 * Shows the controller's notifications in the dashboard banner; hiding all hides the banner.
 */
class DashboardNotificationUIController(private val banner: DashboardNotificationBanner) : DashboardNotificationContract {

    /**
     * Read from the banner on each use, so string and color lookups follow the banner's current
     * context.
     */
    private val context get() = banner.context

    override fun hideAllNotifications() {
        // Posted, like the visible call in show, so a hide followed by a show still ends with the
        // banner visible.
        banner.post { banner.gone() }
    }

    override fun updateCountdownTimer(timeLeft: String) {
        banner.updateCountdownTime(timeLeft)
    }

    override fun showEmergencyResponseNotification(expirationTimeMillis: Long) {
        // Both listeners are cleared because this banner offers no action, and a tap must not fire
        // a listener left over from an earlier notification.
        banner.setOnClickListener(null)
        banner.setArmNowClickListener(null)
        show(
            DashboardNotificationBanner.IconState.COUNTDOWN,
            context.getString(R.string.notifyEmergencyResponseRequestedBody),
            R.color.arlo_red,
            DashboardNotificationBanner.ButtonStatus.NONE
        )
    }

    override fun showExitDelayNotification(expirationTimeMillis: Long, onArmNow: () -> Unit) {
        banner.setOnClickListener(null)
        banner.setArmNowClickListener { onArmNow() }
        show(
            DashboardNotificationBanner.IconState.COUNTDOWN,
            context.getString(R.string.dashboard_notification_exit_delay),
            R.color.arlo_orange,
            DashboardNotificationBanner.ButtonStatus.ARM_NOW
        )
    }

    override fun showMessagesNotification(messagesNumber: Int, onMessagesClick: () -> Unit) {
        banner.setArmNowClickListener(null)
        banner.setOnClickListener { onMessagesClick() }
        show(
            DashboardNotificationBanner.IconState.MESSAGES,
            context.resources.getQuantityString(R.plurals.dashboard_notification_messages, messagesNumber, messagesNumber),
            R.color.arlo_orange,
            DashboardNotificationBanner.ButtonStatus.ARROW
        )
    }

    override fun showLocationNotificationsMutedNotification(finishDate: Date, onLocationMutedClick: () -> Unit) {
        banner.setArmNowClickListener(null)
        banner.setOnClickListener { onLocationMutedClick() }
        show(
            DashboardNotificationBanner.IconState.MUTED,
            context.getString(
                com.lansalor.commonresources.R.string.MBB_LOCATION_MUTED_SUBTITLE,
                SettingsMuteFinishTimeFormat(context).format(finishDate)
            ),
            R.color.arlo_gray,
            DashboardNotificationBanner.ButtonStatus.ARROW
        )
    }

    private fun show(iconState: DashboardNotificationBanner.IconState, text: String, colorRes: Int,
                     buttonStatus: DashboardNotificationBanner.ButtonStatus) {
        // Color resource ids are turned into color ints here; the second color is the same black
        // resource for every notification.
        banner.setup(
            iconState,
            text,
            ContextCompat.getColor(context, colorRes),
            ContextCompat.getColor(context, R.color.arlo_black),
            buttonStatus
        )
        // Setup takes effect at once, but the banner only appears when this posted call runs.
        banner.post { banner.visible() }
    }
}
