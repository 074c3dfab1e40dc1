/*
 * Picks the lowest id in the inclusive pool range that the provider does not report as used,
 * asking the provider afresh on each call.
 */
package com.lansalor.app.utils.notification

class NotificationIdGenerator(
    private val notificationPoolStart: Int,
    private val notificationPoolEnd: Int,
    private val usedNotificationIdsProvider: () -> Collection<Int>
) {

    fun findNextNotificationId(): Int {
        val usedNotificationIds = usedNotificationIdsProvider()
        // With start 10, end 12 and used {10, 11} this returns 12; if every id is used, or start
        // exceeds end, it falls back to notificationPoolStart.
        return ((notificationPoolStart..notificationPoolEnd).firstOrNull {
            !usedNotificationIds.contains(it)
        }?: notificationPoolStart)
    }
}
