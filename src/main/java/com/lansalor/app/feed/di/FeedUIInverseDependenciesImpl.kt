/*
 * Supplies the feed module's interactor implementations. Each call builds a fresh instance rather
 * than caching one.
 */
package com.lansalor.app.feed.di

import com.lansalor.app.feed.interactor.IsFeedsContentViewAllowedInteractorImpl
import com.lansalor.app.feed.interactor.ShouldShowFeedFilterCoachMarkInteractorImpl
import com.lansalor.app.widget.coachmarks.ShouldShowCoachmarkInteractor
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.feed.data.interactor.ShouldShowFeedFilterCoachMarkInteractor
import com.lansalor.feed.di.component.inverse.FeedUIInverseDependencies
import com.lansalor.feed.network.interactor.IsFeedsContentViewAllowedInteractor

class FeedUIInverseDependenciesImpl : FeedUIInverseDependencies {
    override fun isFeedsContentViewAllowedInteractor(): IsFeedsContentViewAllowedInteractor =
        IsFeedsContentViewAllowedInteractorImpl()

    /**
     * A new ShouldShowCoachmarkInteractor is built on every call around whatever preferences
     * manager PreferencesManagerProvider returns at that moment, so nothing is held between calls.
     */
    override fun getShouldShowFeedFilterCoachMarkInteractor(): ShouldShowFeedFilterCoachMarkInteractor =
        ShouldShowFeedFilterCoachMarkInteractorImpl(
            ShouldShowCoachmarkInteractor(PreferencesManagerProvider.getPreferencesManager())
        )
}
