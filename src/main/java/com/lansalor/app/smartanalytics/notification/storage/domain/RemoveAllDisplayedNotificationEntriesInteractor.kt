/*
 * Clears every displayed notification entry by delegating to the repository's
 * removeAllNotifications on each invoke.
 */
package com.lansalor.app.smartanalytics.notification.storage.domain

import com.lansalor.app.smartanalytics.notification.storage.data.DisplayedNotificationRepo

class RemoveAllDisplayedNotificationEntriesInteractor(private val repo: DisplayedNotificationRepo) {

	operator fun invoke() {
		repo.removeAllNotifications()
	}
}
