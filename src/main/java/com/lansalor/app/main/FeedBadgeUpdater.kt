/*
 * Sets the feed badge count, then updates its visibility for the active tab.
 */
package com.lansalor.app.main

class FeedBadgeUpdater(private val activity: MainScreenActivity) {

    suspend operator fun invoke(feedEventsCount: Int) {
        activity.feedBadge?.number =feedEventsCount
        activity.updateFeedBadgeVisibility(feedEventsCount, activity.getActiveTab())
    }
}
