/*
 * Calls the repository's feed count reset, which takes no arguments, and then the factory for the
 * all-devices new-feeds interactor, both on the IO dispatcher.
 */
package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.module.UpdateNumberOfNewFeedsForDevicesInteractorFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResetFeedCountInteractor(
    private val repository: FeedRepository,
    private val updateNumberOfNewFeedsForDevicesInteractorFactory: UpdateNumberOfNewFeedsForDevicesInteractorFactory
) {

    suspend operator fun invoke() {
        // Both steps run in order inside this one IO block, and invoke suspends until they finish.
        withContext(Dispatchers.IO)  {
            repository.resetFeedCount()
            updateNumberOfNewFeedsForDevicesInteractorFactory.getUpdateNewFeedsNumberForAllDevicesInteractor()
        }
    }
}
