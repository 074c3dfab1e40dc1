/*
 * Holds displayed notification entries in a concurrent map keyed by notification id, so there is
 * at most one entry per id and the latest add wins. Each read returns a new list whose order is
 * not fixed.
 */
package com.lansalor.app.smartanalytics.notification.storage.data.memory

import com.lansalor.app.smartanalytics.notification.storage.data.DisplayedNotificationDataStore
import com.lansalor.app.smartanalytics.notification.storage.domain.NotificationEntry
import java.util.concurrent.ConcurrentHashMap

/*
 * In-memory store for DisplayedNotification data.
 */
class InMemoryDisplayedNotificationDataStore : DisplayedNotificationDataStore {
    private val notifications: ConcurrentHashMap<Int, NotificationEntry> = ConcurrentHashMap()

    override fun getDisplayedNotifications(): List<NotificationEntry> = notifications.values.toList()

    /**
     * Replaces the whole content. When the input repeats an id, the last entry with that id is
     * kept.
     */
    override fun setDisplayedNotifications(notifications: List<NotificationEntry>) {
        this.notifications.clear()
        notifications.forEach { this.notifications[it.notificationId] = it }
    }

    override fun addNotification(notification: NotificationEntry) {
        notifications[notification.notificationId] = notification
    }

    override fun removeNotification(notificationId: Int) {
        // Removing an absent id does nothing.
        notifications.remove(notificationId)
    }

    override fun removeAllNotifications() {
        notifications.clear()
    }
}
