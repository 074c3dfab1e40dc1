/*
 * The display side the controller drives: show one notification kind, push countdown text, or hide
 * everything. Click callbacks travel with each show call.
 */
package com.lansalor.app.dashboard.notification

import java.util.Date

interface DashboardNotificationContract {

    fun hideAllNotifications()

    fun updateCountdownTimer(timeLeft: String)

    fun showEmergencyResponseNotification(expirationTimeMillis: Long)

    fun showExitDelayNotification(expirationTimeMillis: Long, onArmNow: () -> Unit)

    fun showMessagesNotification(messagesNumber: Int, onMessagesClick: () -> Unit)

    fun showLocationNotificationsMutedNotification(finishDate: Date, onLocationMutedClick: () -> Unit)
}
