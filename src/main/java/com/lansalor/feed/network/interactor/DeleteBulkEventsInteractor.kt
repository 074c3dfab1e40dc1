/*
 * Deletes the feed IDs fixed at construction in one repository call and returns its Boolean; each
 * invoke resends the same list.
 */
package com.lansalor.feed.network.interactor

import com.lansalor.feed.data.repository.FeedRepository

class DeleteBulkEventsInteractor(
    private val repository: FeedRepository,
    private val feedIds: List<String>,
) {
    suspend operator fun invoke(): Boolean = repository.deleteEvents(feedIds)
}
