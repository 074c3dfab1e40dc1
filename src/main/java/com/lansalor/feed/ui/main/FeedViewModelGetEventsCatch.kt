/*
 * Handles an event-loading failure by logging one fixed error message; it emits nothing to the
 * given collector.
 */
package com.lansalor.feed.ui.main

import androidx.paging.PagingData
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.flow.FlowCollector

internal class FeedViewModelGetEventsCatch() {
    suspend operator fun invoke(collector: FlowCollector<PagingData<FeedListItem>>, e: Throwable) {
        ArloLog.e(FeedViewModel.TAG, "Failed to get events!")
    }
}
