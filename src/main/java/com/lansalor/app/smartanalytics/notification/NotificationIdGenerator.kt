/*
 * Issues ids through nextId, and takes removal and reset calls.
 */
package com.lansalor.app.smartanalytics.notification

interface NotificationIdGenerator {
    fun nextId(): Int
    fun onNotificationRemoved(id: Int)
    fun reset()
}
