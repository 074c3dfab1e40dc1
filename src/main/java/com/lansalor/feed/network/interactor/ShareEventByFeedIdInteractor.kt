/*
 * Shares one event by feed ID and returns its share data, turning an unsuccessful repository
 * result into an exception whose message names that feed ID.
 */
package com.lansalor.feed.network.interactor

import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.network.model.ShareData

class ShareEventByFeedIdInteractor(
    private val repository: FeedRepository,
) {
    suspend operator fun invoke(feedId: String): ShareData {
        val result = repository.shareEvent(feedId)

        if (!result.success) {
            throw Exception("Share failed for feedId $feedId")
        }

        return result.data
    }
}
