package com.lansalor.feed.network.interactor

import com.lansalor.feed.data.repository.FeedRepository

class DeleteEventInteractor(
    private val repository: FeedRepository,
) {
    /**
     * Deletes the event on the back end and, when that succeeds, locally.
     */
    suspend operator fun invoke(feedId: String): Boolean = repository.deleteEvent(feedId)
}
