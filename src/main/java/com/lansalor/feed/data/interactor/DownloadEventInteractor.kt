/*
 * Fetches event data for the constructed feedId through the repository and returns true when the
 * result is non-null.
 */
package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository

class DownloadEventInteractor(private val feedRepository: FeedRepository, private val feedId: String) {

    suspend operator fun invoke(): Boolean {
        return feedRepository.getEventData(feedId) != null
    }
}
