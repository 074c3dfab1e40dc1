/*
 * Forwards one feed ID to the repository's donate call and returns its result unchanged.
 */
package com.lansalor.feed.network.interactor

import com.lansalor.feed.data.repository.FeedRepository

class DonateEventInteractor(
    private val repository: FeedRepository,
) {
    suspend operator fun invoke(feedId: String) = repository.donateEvent(feedId)
}
