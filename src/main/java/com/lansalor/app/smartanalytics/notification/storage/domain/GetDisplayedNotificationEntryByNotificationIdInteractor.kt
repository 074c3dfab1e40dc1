/*
 * Returns the first displayed notification entry matching the id fixed at construction, or null
 * when none matches; rereads the repository on each invoke.
 */
package com.lansalor.app.smartanalytics.notification.storage.domain

import com.lansalor.app.smartanalytics.notification.storage.data.DisplayedNotificationRepo

class GetDisplayedNotificationEntryByNotificationIdInteractor(private val repo: DisplayedNotificationRepo, private val notificationId: Int) {

	operator fun invoke(): NotificationEntry? {
		val entries = repo.getDisplayedNotifications()
		return entries.firstOrNull { it.notificationId == notificationId }
	}
}
