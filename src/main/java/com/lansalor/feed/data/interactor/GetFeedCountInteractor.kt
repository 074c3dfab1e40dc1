/*
 * Returns the repository's feed count, always passing null as the device id.
 */
package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository

class GetFeedCountInteractor(private val repository: FeedRepository) {
    suspend operator fun invoke(): Int {
        return repository.getFeedCount(null)
    }
}
