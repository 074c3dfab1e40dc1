package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository
import javax.inject.Inject

/**
 * Reloads one device's calendar days and the unread feed count from the back end.
 */
class RefreshUnreadFeedCountForDeviceInteractor @Inject constructor(
    private val repository: FeedRepository
) {
    suspend operator fun invoke(deviceId: String) {
        repository.refreshUnreadFeedCount(deviceId)
    }
}
