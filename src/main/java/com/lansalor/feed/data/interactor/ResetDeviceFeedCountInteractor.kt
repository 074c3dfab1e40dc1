/*
 * Resets the stored feed count for the device id given at construction, then calls the factory for
 * that device's new-feeds interactor.
 */
package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.module.UpdateNumberOfNewFeedsForDevicesInteractorFactory

class ResetDeviceFeedCountInteractor(
    private val repository: FeedRepository,
    private val deviceId: String,
    private val updateNumberOfNewFeedsForDevicesInteractorFactory: UpdateNumberOfNewFeedsForDevicesInteractorFactory
) {

    suspend operator fun invoke() {
        // Runs in the caller's coroutine context, because there is no dispatcher switch here.
        repository.resetFeedCount(deviceId)
        updateNumberOfNewFeedsForDevicesInteractorFactory.getUpdateNewFeedsNumberForDeviceInteractor(deviceId)
    }
}
