/*
 * Answers whether the feed filter coach mark should appear by asking the injected coachmark
 * interactor about EXPLAIN_USING_FEED_FILTER, adding no logic of its own.
 */
package com.lansalor.app.feed.interactor

import com.lansalor.app.widget.coachmarks.ShouldShowCoachmarkInteractor
import com.lansalor.devices.widget.coachmarks.CoachMarkType
import com.lansalor.feed.data.interactor.ShouldShowFeedFilterCoachMarkInteractor

class ShouldShowFeedFilterCoachMarkInteractorImpl(
    private val shouldShowCoachmarkInteractor: ShouldShowCoachmarkInteractor
) : ShouldShowFeedFilterCoachMarkInteractor {
    override fun invoke(): Boolean = shouldShowCoachmarkInteractor(CoachMarkType.EXPLAIN_USING_FEED_FILTER)
}
