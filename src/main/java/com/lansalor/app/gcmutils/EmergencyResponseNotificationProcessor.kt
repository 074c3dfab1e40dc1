package com.lansalor.app.gcmutils

import android.content.Context

import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.app.smartanalytics.ArloDevicePushNotificationUtils
import com.lansalor.app.smartanalytics.notification.NotificationIdFactory

/**
 * Posts an emergency response update; the smart notification builder adds its emergency actions.
 */
class EmergencyResponseNotificationProcessor(
    private val context: Context,
    private val notificationIdFactory: NotificationIdFactory
) {

    /**
     * Each update of the alarm replaces the previous notification, as they share one id.
     */
    fun process(message: GCMMessage) {
        if (!isSuitableNotification(message)) {
            return
        }
        val notification = ArloDevicePushNotification(message, notificationIdFactory.alertCreateAlarmId)
        ArloDevicePushNotificationUtils.getInstance().postNotification(context, notification)
    }

    companion object {
        /**
         * Every field that the cached alarm state is made of must be present.
         */
        @JvmStatic
        fun isSuitableNotification(message: GCMMessage): Boolean {
            val emergencyResponse = message.emergencyResponse ?: return false
            return emergencyResponse.alarmId != null
                    && emergencyResponse.alarmStatus != null
                    && emergencyResponse.createdTime != null
                    && emergencyResponse.alarmType != null
                    && emergencyResponse.locationId != null
                    && emergencyResponse.ownerId != null
                    && emergencyResponse.alarmCreatedBy != null
        }
    }
}
