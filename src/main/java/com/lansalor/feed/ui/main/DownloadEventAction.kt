/*
 * Starts a download for one event, then closes the open swipe row on the feed list.
 */
package com.lansalor.feed.ui.main

import com.lansalor.feed.database.model.Event
import com.lansalor.feed.ui.share.DownloadInteractor

class DownloadEventAction(private val fragment: FeedFragment, private val event: Event) : () -> Unit {
    override fun invoke() {
        DownloadInteractor(fragment.requireContext(), event).invoke()
        fragment.swipeController.close(fragment.binding.feedList)
    }
}
