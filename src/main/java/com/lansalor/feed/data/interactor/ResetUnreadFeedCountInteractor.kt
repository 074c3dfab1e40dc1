package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.module.UpdateNumberOfNewFeedsForDevicesInteractorFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Marks the whole feed of the location as read on the back end, then refreshes every device's
 * count of new events.
 */
class ResetUnreadFeedCountInteractor(
    private val repository: FeedRepository,
    private val updateNumberOfNewFeedsForDevicesInteractorFactory: UpdateNumberOfNewFeedsForDevicesInteractorFactory
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            repository.resetUnreadFeedCount()
            updateNumberOfNewFeedsForDevicesInteractorFactory.getUpdateNewFeedsNumberForAllDevicesInteractor()
        }
    }
}
