package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository

/**
 * Reloads the location's calendar days and the unread feed count from the back end.
 */
class RefreshUnreadFeedCountInteractor(
    private val repository: FeedRepository
) {
    suspend operator fun invoke() {
        repository.refreshUnreadFeedCount(null)
    }
}
