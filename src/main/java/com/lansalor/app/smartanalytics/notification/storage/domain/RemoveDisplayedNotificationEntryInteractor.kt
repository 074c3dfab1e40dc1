/*
 * Removes the displayed notification entry for the id fixed at construction, delegating to the
 * repository on each invoke.
 */
package com.lansalor.app.smartanalytics.notification.storage.domain

import com.lansalor.app.smartanalytics.notification.storage.data.DisplayedNotificationRepo

class RemoveDisplayedNotificationEntryInteractor(private val repo: DisplayedNotificationRepo, private val notificationId: Int) {

	operator fun invoke() {
		repo.removeNotification(notificationId)
	}
}
