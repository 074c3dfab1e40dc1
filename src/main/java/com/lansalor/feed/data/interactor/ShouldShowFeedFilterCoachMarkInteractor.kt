/*
 * Declares a synchronous boolean check for whether the feed filter coach mark should appear.
 */
package com.lansalor.feed.data.interactor

interface ShouldShowFeedFilterCoachMarkInteractor {
    operator fun invoke(): Boolean
}
