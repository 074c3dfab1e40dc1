/*
 * Builds the FeedViewModel for a ViewModelProvider. Some repositories and interactors come from
 * FeedApiComponentHolder and FeedInverseComponentHolder. Others are built here on top of one
 * shared filter repository. The screen's FeedNavArgument, the module's devices interactor factory
 * and a resolved location time zone are passed through. A request for any other class ends in an
 * exception.
 */
package com.lansalor.feed.ui.main

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lansalor.feed.data.interactor.CountOfFeedFiltersAppliedInteractor
import com.lansalor.feed.data.interactor.GetCalendarEventsForDevices
import com.lansalor.feed.data.interactor.GetCurrentFeedThumbnailSizeInteractor
import com.lansalor.feed.data.interactor.GetDevicesCountAccordingFilterDataInteractor
import com.lansalor.feed.data.interactor.GetEnabledDevicesIdsAccordingFilterDataInteractor
import com.lansalor.feed.data.interactor.GetFeedPreferencesInteractor
import com.lansalor.feed.data.interactor.GetFilterAsFlowInteractor
import com.lansalor.feed.data.interactor.GetFilterInteractor
import com.lansalor.feed.data.model.FilterParser
import com.lansalor.feed.di.component.FeedApiComponentHolder
import com.lansalor.feed.di.component.inverse.FeedInverseComponentHolder
import com.lansalor.feed.module.FeedModuleInstance
import java.util.TimeZone

/**
 * Factory for creating a [FeedViewModel] with a constructor that takes parameters.
 *
 */
internal class FeedViewModelFactory(private val application: Application,
    private val feedModule: FeedModuleInstance, private val feedScreenParams: FeedNavArgument) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom passes when the requested class is FeedViewModel or one of its
        // supertypes, so asking for ViewModel itself also yields a FeedViewModel.
        if (modelClass.isAssignableFrom(FeedViewModel::class.java)) {
            // This repository is handed to GetCalendarEventsForDevices together with its two
            // filter-based interactors.
            val feedRepository = FeedApiComponentHolder.get().provideFeedRepository()
            // The filter-based interactors constructed below all read this one filterRepository
            // instance.
            val filterRepository = FeedApiComponentHolder.get().provideFilterRepository()
            // The configured zone ID is used when it can be read. If the lookup throws, the device
            // default zone is used instead. An unrecognized ID does not throw, because
            // TimeZone.getTimeZone returns GMT for it.
            val timeZone = runCatching {
                TimeZone.getTimeZone(FeedModuleInstance.instance?.configuration?.locationTimeZone)
            }.getOrDefault(TimeZone.getDefault())
            // The cast holds because the check above guarantees T is FeedViewModel or a supertype
            // of it.
            @Suppress("UNCHECKED_CAST")
            return FeedViewModel(
                context = application.applicationContext,
                feedRepo = FeedApiComponentHolder.get().provideFeedRepository(),
                feedScreenParams = feedScreenParams,
                updateNumberOfNewFeedsForDevicesInteractorFactory = feedModule.devicesInteractorFactory(),
                refreshUnreadFeedCountForDeviceInteractor = FeedApiComponentHolder.get().provideRefreshUnreadFeedCountForDeviceInteractor(),
                getCalendarEventsForDevices = GetCalendarEventsForDevices(GetEnabledDevicesIdsAccordingFilterDataInteractor(
                    GetFilterInteractor(filterRepository)), GetDevicesCountAccordingFilterDataInteractor(GetFilterInteractor(filterRepository)), feedRepository),
                loadCalendarEventsForDevicesInteractor = FeedApiComponentHolder.get().provideLoadCalendarEventsForDevicesInteractor(),
                getFilterAsFlowInteractor = GetFilterAsFlowInteractor(filterRepository),
                getFeedPreferencesInteractor = GetFeedPreferencesInteractor(filterRepository),
                locationTimeZone = timeZone,
                isFeedsContentViewAllowedInteractor = FeedInverseComponentHolder.get().isFeedsContentViewAllowedInteractor,
                isFeedFilterAppliedInteractor = FeedApiComponentHolder.get().provideIsFilterAppliedInteractor(),
                countOfFeedFiltersAppliedInteractor = CountOfFeedFiltersAppliedInteractor(),
                shouldShowFeedFilterCoachMarkInteractor = FeedInverseComponentHolder.get().shouldShowFeedFilterCoachMarkInteractor,
                getCurrentFeedThumbnailSizeInteractor = GetCurrentFeedThumbnailSizeInteractor(FilterParser),
            ) as T
        }
        // This is reached for any class that a FeedViewModel cannot be assigned to.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
