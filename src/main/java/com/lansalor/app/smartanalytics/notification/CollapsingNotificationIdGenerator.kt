package com.lansalor.app.smartanalytics.notification

/**
 * Issues ids where notifications that share a collapse id share one notification id.
 */
interface CollapsingNotificationIdGenerator : NotificationIdGenerator {

    /**
     * A null collapseId never coalesces with an earlier notification.
     */
    fun nextId(collapseId: String?): Result

    data class Result(val notificationId: Int, val status: Status)

    enum class Status {
        /** The id was free in the pool. */
        FREE,

        /** The id already belongs to a notification with the same collapse id. */
        COALESCED,

        /** The pool was full, so the oldest id in use was taken over. */
        OCCUPIED
    }
}
