/*
 * Turns a scenario rank into the severity type shown for a device notification, one fixed pair per
 * rank.
 */
package com.lansalor.app.settings.device.devicenotifications.mappers

import com.lansalor.app.main.notifications.model.DeviceNotificationType
import com.lansalor.app.settings.device.devicenotifications.ranking.NotificationScenarioRanks
import com.lansalor.base.function.BaseMapper

class NotificationScenarioRankToDeviceNotificationTypeMapper :
    BaseMapper<NotificationScenarioRanks, DeviceNotificationType> {

    /**
     * With no else, this when compiles only while these three ranks cover every value, so a new
     * rank needs its own branch here.
     */
    override fun map(entity: NotificationScenarioRanks) =
        when (entity) {
            NotificationScenarioRanks.CRITICAL -> DeviceNotificationType.ERROR

            NotificationScenarioRanks.WARNING -> DeviceNotificationType.WARNING

            NotificationScenarioRanks.MINOR -> DeviceNotificationType.INFO
        }
}
