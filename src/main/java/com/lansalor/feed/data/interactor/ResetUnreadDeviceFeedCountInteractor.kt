package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.module.UpdateNumberOfNewFeedsForDevicesInteractorFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Marks one device's feed as read on the back end, then refreshes that device's count of new
 * events.
 */
class ResetUnreadDeviceFeedCountInteractor(
    private val repository: FeedRepository,
    private val deviceId: String,
    private val updateNumberOfNewFeedsForDevicesInteractorFactory: UpdateNumberOfNewFeedsForDevicesInteractorFactory
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            repository.resetUnreadFeedCount(deviceId)
            updateNumberOfNewFeedsForDevicesInteractorFactory.getUpdateNewFeedsNumberForDeviceInteractor(deviceId)
        }
    }
}
