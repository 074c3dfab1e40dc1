/*
 * Updates the unread feed count for the feed id fixed at construction on the IO dispatcher and
 * returns the repository's Int result.
 */
package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateUnreadFeedCountInteractor(
    private val repository: FeedRepository,
    private val feedId: String
) {
    suspend operator fun invoke(): Int = withContext(Dispatchers.IO) {
        repository.updateUnreadFeedCount(feedId)
    }
}
