package com.lansalor.app.smartanalytics.notification.interactions

/**
 * This tracker is used to keep track of notification interactions and expires them after a timeout.
 */
class TimeoutCoalescedNotificationsInteractionsTracker(private val notificationsInteractionsRepository: NotificationsInteractionsRepository) :
    CoalescedNotificationsInteractionsTracker {

    /**
     * The timeout is 1000 * 60 * 3 = 180000 ms, which is three minutes.
     */
    companion object {
        /**
         * In milliseconds. For how long we consider that a notification with user interaction is "valid".
         */
        private const val INTERACTION_EXPIRY_TIMEOUT_MS = 1000 * 60 * 3
    }

    override fun onNotificationInteraction(collapseId: String) {
        notificationsInteractionsRepository.setInteractionTimestamp(collapseId, getCurrentTimestamp())
    }

    override fun hasInteractedWithNotification(collapseId: String): Boolean {
        // Expired entries are purged before each lookup, so an older interaction reads as absent.
        removeExpired()
        return notificationsInteractionsRepository.hasInteraction(collapseId)
    }

    private fun removeExpired() {
        // For example, at now = 1,000,000 ms the cutoff is 820,000 ms, and earlier interactions
        // are dropped.
        val expiryTimestamp = getCurrentTimestamp() - INTERACTION_EXPIRY_TIMEOUT_MS
        notificationsInteractionsRepository.removeExpired(expiryTimestamp)
    }

    private fun getCurrentTimestamp(): Long = System.currentTimeMillis()
}
