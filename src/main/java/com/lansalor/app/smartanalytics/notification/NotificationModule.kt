/*
 * Wires up the notification layer. One used-id store backs the id factory, and a
 * displayed-notification repository combines an in-memory store with a preferences-backed store.
 */
package com.lansalor.app.smartanalytics.notification

import com.lansalor.app.smartanalytics.notification.storage.data.DisplayedNotificationRepo
import com.lansalor.app.smartanalytics.notification.storage.data.memory.InMemoryDisplayedNotificationDataStore
import com.lansalor.app.smartanalytics.notification.storage.data.preferences.PreferencesDisplayedNotificationDataStore
import com.lansalor.app.utils.module.Module
import com.lansalor.devices.utils.PreferencesManagerProvider

class NotificationModule : Module {

    private val dataStore = PushNotificationUsedIdDataStore()

    /**
     * The same store object fills both factory parameters, so both roles share one state.
     */
    val notificationIdFactory: NotificationIdFactory =
        PushNotificationIdFactory(
            dataStore,
            dataStore
        )

    /**
     * Built on first access, so the preferences manager is fetched only then.
     */
    val displayedNotificationRepo: DisplayedNotificationRepo by lazy {
        DisplayedNotificationRepo(
            InMemoryDisplayedNotificationDataStore(),
            PreferencesDisplayedNotificationDataStore(PreferencesManagerProvider.getPreferencesManager())
        )
    }
}
