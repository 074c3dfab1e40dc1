package com.lansalor.app.smartanalytics.notification

/**
 * Maps each smart notification id to an optional string kept with it.
 */
interface SmartNotificationIdDataStore {
    var arloSmartNotificationsIds: Map<Int, String?>
}
