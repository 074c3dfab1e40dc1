/*
 * Sets one favourite flag for every ID fixed at construction in a single repository call; the list
 * and flag stay the same across invokes.
 */
package com.lansalor.feed.network.interactor

import com.lansalor.feed.data.repository.FeedRepository

class FavoriteBulkEventsInteractor(
    private val repository: FeedRepository,
    private val feedIds: List<String>,
    private val isFavourite: Boolean,
) {
    suspend operator fun invoke(): Boolean = repository.setFavouriteEvents(feedIds, isFavourite)
}
