/*
 * Filters the repository's displayed notification entries with a predicate fixed at construction,
 * reading the repository afresh on each invoke.
 */
package com.lansalor.app.smartanalytics.notification.storage.domain

import com.lansalor.app.smartanalytics.notification.storage.data.DisplayedNotificationRepo

class FindDisplayedNotificationEntriesInteractor(private val repo: DisplayedNotificationRepo, private val entryPredicate: (NotificationEntry) -> Boolean) {

	operator fun invoke(): List<NotificationEntry> {
		val entries = repo.getDisplayedNotifications()
		return entries.filter { entryPredicate(it) }
	}
}
