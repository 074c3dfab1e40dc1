/*
 * Component interface through which the feed screens read the two interactors the app supplies,
 * the content-view check and the filter coach-mark check, as properties rather than getter calls.
 */
package com.lansalor.feed.di.component.inverse

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.feed.data.interactor.ShouldShowFeedFilterCoachMarkInteractor
import com.lansalor.feed.network.interactor.IsFeedsContentViewAllowedInteractor

/**
 * What the feed screens get from the app.
 */
interface FeedsUIInverseComponent : BaseComponent {
    val isFeedsContentViewAllowedInteractor: IsFeedsContentViewAllowedInteractor
    val shouldShowFeedFilterCoachMarkInteractor: ShouldShowFeedFilterCoachMarkInteractor
}
