/*
 * Returns true only when both visible and userMovementEvents are true.
 */
package com.lansalor.feed.ui.main

internal class FeedViewModelFeedFilterCoachMark() {
    suspend operator fun invoke(visible: Boolean, userMovementEvents: Boolean) = visible && userMovementEvents
}
