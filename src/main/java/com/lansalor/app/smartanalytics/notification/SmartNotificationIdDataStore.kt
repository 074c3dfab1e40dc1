package com.lansalor.app.smartanalytics.notification

/**
 * Persists smart notification ids, each keyed to its associated string value.
 */
interface SmartNotificationIdDataStore {
    fun getArloSmartNotificationsIds(): Map<Int, String>
    fun setArloSmartNotificationsIds(ids: Map<Int, String>)
}
