/*
 * Records interactions with notifications by collapse id and answers whether one was recorded.
 */
package com.lansalor.app.smartanalytics.notification.interactions

interface CoalescedNotificationsInteractionsTracker {
    fun onNotificationInteraction(collapseId: String)
    fun hasInteractedWithNotification(collapseId: String): Boolean
}
