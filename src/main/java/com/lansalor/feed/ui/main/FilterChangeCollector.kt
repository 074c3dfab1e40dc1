package com.lansalor.feed.ui.main

import com.lansalor.feed.database.model.Filter
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Implementation of the FlowCollector used to "collect" filter changes.
 * It will load the feed events using updated filter parameters
 *
 * @property viewModel is a data model of FeedViewModel class
 */
internal class FilterChangeCollector(private val viewModel: FeedViewModel, private val scope: CoroutineScope) :
    FlowCollector<Filter?> {

    /**
     * Runs on every filter emission, including a null filter, and reloads the feed from the start
     * with the new parameters.
     */
    override suspend fun emit(value: Filter?) {
        ArloLog.d(FeedViewModel.TAG, "Filter change detected. Refresh events.")
        // Clearing fromDate makes the next load start again from the newest events.
        viewModel.fromDate = null
        viewModel._refreshEvents.value = true
        viewModel.refreshCalendarEvents()
        viewModel._feedFilterCount.value = viewModel.countOfFeedFiltersAppliedInteractor(value)
        viewModel._thumbnailSize.value = viewModel.getCurrentFeedThumbnailSizeInteractor(value)

        // Only this emit is guarded; a failure here is logged and leaves the earlier updates in
        // place.
        try {
            viewModel._isFilterApplied.emit(viewModel.isFeedFilterAppliedInteractor(value))
        } catch (e: Throwable) {
            ArloLog.e(FeedViewModel.TAG, "refreshEvents: Failed to update if filter applied", e)
        }
    }
}
