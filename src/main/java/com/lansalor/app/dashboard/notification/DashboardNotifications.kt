/*
 * The closed set of kinds the controller ranks. The timed kinds carry an expiration in
 * milliseconds, messages a count, and muted location an end date.
 */
package com.lansalor.app.dashboard.notification

import java.util.Date

sealed class DashboardNotifications {

    class EmergencyResponseNotification(val expirationTimeMillis: Long) : DashboardNotifications()

    class ExitDelayNotification(val expirationTimeMillis: Long) : DashboardNotifications()

    class MessagesNotification(val messagesNumber: Int) : DashboardNotifications()

    class LocationNotificationsMutedNotification(val finishDate: Date) : DashboardNotifications()

}
