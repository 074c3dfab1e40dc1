/*
 * Clears this app's notifications, first notifying the push utility singleton and then cancelling
 * all of them through the given NotificationManager.
 */
package com.lansalor.app.utils.notification

import android.app.NotificationManager

import com.lansalor.app.smartanalytics.ArloDevicePushNotificationUtils

class ClearPushNotificationsInteractor(
    private val notificationManager: NotificationManager
) {

    operator fun invoke() {
        ArloDevicePushNotificationUtils.getInstance().onAllNotificationsRemoved()
        notificationManager.cancelAll()
    }
}
