package com.lansalor.app.smartanalytics.notification.storage.data

import com.lansalor.app.smartanalytics.notification.storage.domain.NotificationEntry

/*
 * Storage for displayed notifications.
 */
class DisplayedNotificationRepo(
    private val memoryNotificationDataStore: DisplayedNotificationDataStore,
    private val cacheNotificationDataStore: DisplayedNotificationDataStore
) {
    private var isMemoryStoreInitialized: Boolean = false

    fun getDisplayedNotifications(): List<NotificationEntry> {
        initializeMemoryStoreIfNeeded()
        // Reads are served from memory only. The cache is read just once, at first load.
        return memoryNotificationDataStore.getDisplayedNotifications()
    }

    fun addNotification(notification: NotificationEntry) {
        initializeMemoryStoreIfNeeded()
        // Both stores receive the same change, which keeps them equal after the first load.
        memoryNotificationDataStore.addNotification(notification)
        cacheNotificationDataStore.addNotification(notification)
    }

    fun removeNotification(notificationId: Int) {
        initializeMemoryStoreIfNeeded()
        memoryNotificationDataStore.removeNotification(notificationId)
        cacheNotificationDataStore.removeNotification(notificationId)
    }

    /**
     * No load is needed here. Both stores end up empty, and a later load from the empty cache
     * gives the same state.
     */
    fun removeAllNotifications() {
        memoryNotificationDataStore.removeAllNotifications()
        cacheNotificationDataStore.removeAllNotifications()
    }

    /**
     * Initializes the memory store using the stored notifications from cache. Should be done once, no need to reinit
     * since the in-memory store will be updated from the app as notifications are added or removed.
     */
    private fun initializeMemoryStoreIfNeeded() {
        // Loads once per repo instance. After that, the write methods keep memory in step by
        // updating both stores.
        if (isMemoryStoreInitialized) return

        val cachedNotifications = cacheNotificationDataStore.getDisplayedNotifications()
        memoryNotificationDataStore.setDisplayedNotifications(cachedNotifications)
        isMemoryStoreInitialized = true
    }
}
