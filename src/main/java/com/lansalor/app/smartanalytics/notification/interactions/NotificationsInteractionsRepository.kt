/*
 * Keeps interaction timestamps per collapse id, checks whether one exists, and purges those older
 * than a cutoff.
 */
package com.lansalor.app.smartanalytics.notification.interactions

interface NotificationsInteractionsRepository {
    fun setInteractionTimestamp(collapseId: String, timestamp: Long)
    fun hasInteraction(collapseId: String): Boolean
    fun removeExpired(expiryTimestamp: Long)
}
