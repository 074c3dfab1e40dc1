package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository

/**
 * Counts one more unread feed event, e.g. when a push for a new event arrives.
 */
class IncrementUnreadFeedCountInteractor(
    private val repository: FeedRepository
) {
    operator fun invoke() {
        repository.incrementUnreadFeedCount()
    }
}
