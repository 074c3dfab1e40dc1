package com.lansalor.app.smartanalytics.notification

import java.util.AbstractCollection

abstract class PoolBasedNotificationIdGenerator(val poolStart: Int, val poolEnd: Int) :
    NotificationIdGenerator {

    abstract var usedIds: AbstractCollection<Int>

    /**
     * The range is inclusive: poolStart 100 and poolEnd 199 give 100 ids.
     */
    val poolSize: Int = poolEnd - poolStart + 1

    // First unused id in the pool; falls back to poolStart when the pool is exhausted.
    protected fun generateNewNotificationId(): Int {
        // A linear scan from poolStart, so the lowest free id is reused first.
        val generatedNotificationId =
            (poolStart..poolEnd).asSequence().find { notificationId ->
                !usedIds.contains(
                    notificationId
                )
            }
        return generatedNotificationId ?: poolStart
    }
}
