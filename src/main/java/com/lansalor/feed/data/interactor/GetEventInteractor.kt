package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.database.model.Event

/**
 * The stored event with the given feed id, or null.
 */
class GetEventInteractor(
    private val repository: FeedRepository
) {
    suspend operator fun invoke(feedId: String): Event? = repository.getEventById(feedId)
}
