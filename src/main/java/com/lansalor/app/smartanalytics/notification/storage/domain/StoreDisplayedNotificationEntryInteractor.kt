/*
 * Adds the entry fixed at construction to the repository's displayed notifications each time the
 * interactor is invoked.
 */
package com.lansalor.app.smartanalytics.notification.storage.domain

import com.lansalor.app.smartanalytics.notification.storage.data.DisplayedNotificationRepo

class StoreDisplayedNotificationEntryInteractor(private val repo: DisplayedNotificationRepo, private val entry: NotificationEntry) {

	operator fun invoke() {
		repo.addNotification(entry)
	}
}
