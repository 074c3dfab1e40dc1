/*
 * Returns the repository's feed count for one device id, and the id may be null.
 */
package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository

class GetFeedCountForDeviceInteractor(private val repository: FeedRepository) {
    suspend operator fun invoke(deviceId: String?): Int {
        return repository.getFeedCount(deviceId)
    }
}
