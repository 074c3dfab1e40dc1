/*
 * Passes one feed ID and the favourite flag to the repository on each call and returns its result
 * unchanged.
 */
package com.lansalor.feed.network.interactor

import com.lansalor.feed.data.repository.FeedRepository

class SetFavouriteEventInteractor(
    private val repository: FeedRepository,
) {
    suspend operator fun invoke(
        feedId: String,
        isFavourite: Boolean,
    ) = repository.setFavouriteEvent(feedId, isFavourite)
}
