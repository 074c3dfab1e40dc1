/*
 * Declares what the feed module exposes to its own code; FeedModuleInstance implements it, and the
 * interactor factory comes from a function invoked when it is needed.
 */
package com.lansalor.feed.module

import com.lansalor.feed.network.FeedConfiguration

@Deprecated(
    message =
        "Don't add new dependencies here. Create FeedApiInverseComponent instead." +
            "Usage allowed only inside feed module - outside use FeedApiPublicComponent instead.",
)
interface FeedModuleInterface {
    val dataProvider: FeedDataProvider
    val viewClipProvider: FeedViewClipProvider
    val configuration: FeedConfiguration
    val devicesInteractorFactory: () -> UpdateNumberOfNewFeedsForDevicesInteractorFactory
}
