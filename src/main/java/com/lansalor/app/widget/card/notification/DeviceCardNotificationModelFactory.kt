/*
 * Turns a list of ranked scenarios into at most one card model, choosing the icon from the ranks.
 * A critical rank takes precedence over any others. Both icon kinds get a click handler that sends
 * TO_NOTIFICATION_CENTER to the given callback.
 */
package com.lansalor.app.widget.card.notification

import com.lansalor.app.settings.device.devicenotifications.RankedResultNotificationScenarios
import com.lansalor.app.settings.device.devicenotifications.ranking.NotificationScenarioRanks
import com.lansalor.base.creation.Factory
import com.lansalor.devices.widget.card.notification.DeviceCardNotificationAction

class DeviceCardNotificationModelFactory(
    private val scenarios: List<RankedResultNotificationScenarios>,
    private val actionCallback: DeviceCardNotificationActionCallback
) : Factory<DeviceCardNotificationModel?> {

    override fun create(): DeviceCardNotificationModel? {
        return when {
            // Checked first, so a list holding one CRITICAL and one other rank yields ALERT, not
            // INFO.
            hasCriticalScenario() -> {
                DeviceCardNotificationModel(
                    iconType = DeviceCardNotificationModel.Type.ALERT,
                    onActionClick = { actionCallback.onAction(DeviceCardNotificationAction.TO_NOTIFICATION_CENTER) }
                )
            }
            // Any rank other than CRITICAL counts here.
            hasNonCriticalScenario() -> {
                return DeviceCardNotificationModel(
                    iconType = DeviceCardNotificationModel.Type.INFO,
                    onActionClick = { actionCallback.onAction(DeviceCardNotificationAction.TO_NOTIFICATION_CENTER) }
                )
            }
            else -> {
                // Reached only for an empty list, since every entry is either CRITICAL or not.
                return null
            }
        }
    }

    private fun hasCriticalScenario(): Boolean {
        return scenarios.any { it.rank == NotificationScenarioRanks.CRITICAL }
    }

    private fun hasNonCriticalScenario(): Boolean {
        return scenarios.any { it.rank != NotificationScenarioRanks.CRITICAL }
    }
}
