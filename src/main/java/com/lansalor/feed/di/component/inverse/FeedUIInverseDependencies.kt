package com.lansalor.feed.di.component.inverse

import com.lansalor.feed.data.interactor.ShouldShowFeedFilterCoachMarkInteractor
import com.lansalor.feed.network.interactor.IsFeedsContentViewAllowedInteractor

/**
 * What the app supplies to the feed screens; FeedInverseComponentHolder is initialised with it.
 */
interface FeedUIInverseDependencies {
    fun isFeedsContentViewAllowedInteractor(): IsFeedsContentViewAllowedInteractor
    fun getShouldShowFeedFilterCoachMarkInteractor(): ShouldShowFeedFilterCoachMarkInteractor
}
