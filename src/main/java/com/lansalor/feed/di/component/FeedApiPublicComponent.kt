/*
 * Declares the getters through which other modules obtain two feed repositories and three feed
 * interactors. FeedApiComponentInternal extends it, so Dagger fills each getter from that
 * component's modules.
 */
package com.lansalor.feed.di.component

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.feed.data.interactor.IsFeedFilterAppliedInteractor
import com.lansalor.feed.data.interactor.LoadCalendarEventsForDevicesInteractor
import com.lansalor.feed.data.interactor.RefreshUnreadFeedCountForDeviceInteractor
import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.data.repository.FilterRepository

/**
 * What the feed module offers to the rest of the app.
 */
interface FeedApiPublicComponent : BaseComponent {
    fun provideFeedRepository(): FeedRepository

    fun provideFilterRepository(): FilterRepository

    fun provideRefreshUnreadFeedCountForDeviceInteractor(): RefreshUnreadFeedCountForDeviceInteractor

    fun provideLoadCalendarEventsForDevicesInteractor(): LoadCalendarEventsForDevicesInteractor

    fun provideIsFilterAppliedInteractor(): IsFeedFilterAppliedInteractor
}
