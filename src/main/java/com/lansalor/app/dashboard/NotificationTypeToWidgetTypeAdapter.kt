/*
 * Converts a notification type into the widget characteristic it affects, one to one. Six types
 * have a match, such as motionState to MOTION and smokeState to SMOKE. Every other type maps to
 * null, so callers must handle null as "no matching widget".
 */
package com.lansalor.app.dashboard

import com.lansalor.base.function.BaseMapper
import com.lansalor.dashboard.data.WidgetCharacteristic
import com.lansalor.devices.communication.IBSNotification.NotificationType

/**
 * An adapter used to convert a notification type model into a widget type model.
 */
class NotificationTypeToWidgetTypeAdapter : BaseMapper<NotificationType, WidgetCharacteristic?> {
    override fun map(entity: NotificationType): WidgetCharacteristic? {
        return when (entity) {
            NotificationType.alsState -> WidgetCharacteristic.BRIGHTNESS
            NotificationType.motionState -> WidgetCharacteristic.MOTION
            NotificationType.temperature -> WidgetCharacteristic.TEMPERATURE
            NotificationType.waterState -> WidgetCharacteristic.WATER_LEAK
            NotificationType.contactState -> WidgetCharacteristic.ACCESS
            NotificationType.smokeState -> WidgetCharacteristic.SMOKE
            else -> null
        }
    }
}
