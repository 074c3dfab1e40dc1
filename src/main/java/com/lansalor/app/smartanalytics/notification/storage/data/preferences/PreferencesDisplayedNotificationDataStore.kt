/*
 * Saves displayed notification entries as one JSON array string in app preferences and converts
 * them through PushNotificationEntryJsonAdapter. Each change reads the full array, edits the list
 * in memory, and writes the whole array back, so every update costs time in proportion to the list
 * size.
 */
package com.lansalor.app.smartanalytics.notification.storage.data.preferences

import com.lansalor.app.smartanalytics.notification.storage.data.DisplayedNotificationDataStore
import com.lansalor.app.smartanalytics.notification.storage.domain.NotificationEntry
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import org.json.JSONArray

/*
 * Preferences store for DisplayedNotification data.
 */
class PreferencesDisplayedNotificationDataStore(
    private val preferenceManager: AppPreferencesManager
) : DisplayedNotificationDataStore {
    private val adapter = PushNotificationEntryJsonAdapter()

    override fun getDisplayedNotifications(): List<NotificationEntry> {
        val jsonArray = readArray()
        return adapter.convertAll(jsonArray)
    }

    override fun setDisplayedNotifications(notifications: List<NotificationEntry>) {
        val jsonArray = adapter.convertAll(notifications)
        writeArray(jsonArray)
    }

    override fun addNotification(notification: NotificationEntry) {
        val result: MutableList<NotificationEntry> = getDisplayedNotifications().toMutableList()
        // If an entry with the same id exists, it is replaced and moved to the end of the list.
        // Otherwise the new entry is appended. Only the first match is replaced.
        val existing = result.find { it.notificationId == notification.notificationId }
        if (existing != null) result.replace(existing, notification)
        else result.add(notification)

        setDisplayedNotifications(result)
    }

    override fun removeNotification(notificationId: Int) {
        val result = getDisplayedNotifications().toMutableList()
        // Only the first entry with this id is removed. When the id is absent, the list stays the
        // same but is still written back.
        result.removeWhen { it.notificationId == notificationId }
        setDisplayedNotifications(result)
    }

    override fun removeAllNotifications() {
        setDisplayedNotifications(emptyList())
    }

    private fun readArray(): JSONArray {
        val json = preferenceManager.displayedNotifications
        // A missing preference reads as an empty array.
        return if (json != null) JSONArray(json) else JSONArray()
    }

    private fun writeArray(array: JSONArray) {
        preferenceManager.setDisplayedNotifications(array.toString())
    }

    private fun <T> MutableList<T>.replace(oldElement: T, newElement: T) {
        this.remove(oldElement)
        add(newElement)
    }

    fun <T> MutableCollection<T>.removeWhen(predicate: (T) -> Boolean): T? {
        return firstOrNull(predicate)?.also { remove(it) }
    }
}
