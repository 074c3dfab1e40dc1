/*
 * Exposes the set of notification ids held for doorbell notifications.
 */
package com.lansalor.app.smartanalytics.notification

interface DoorbellNotificationIdDataStore {
    val doorbellNotificationsIds: Set<Int>
}
