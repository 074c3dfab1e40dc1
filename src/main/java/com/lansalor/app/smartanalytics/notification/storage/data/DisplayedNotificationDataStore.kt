/*
 * Contract for a store of displayed notification entries, keyed by notification id, with bulk
 * replace, single add or remove, and clearing.
 */
package com.lansalor.app.smartanalytics.notification.storage.data

import com.lansalor.app.smartanalytics.notification.storage.domain.NotificationEntry

/*
 * The data source for keeping track of displayed notifications.
 */
interface DisplayedNotificationDataStore {
    fun getDisplayedNotifications(): List<NotificationEntry>
    fun setDisplayedNotifications(notifications: List<NotificationEntry>)
    fun addNotification(notification: NotificationEntry)
    fun removeNotification(notificationId: Int)
    fun removeAllNotifications()
}
