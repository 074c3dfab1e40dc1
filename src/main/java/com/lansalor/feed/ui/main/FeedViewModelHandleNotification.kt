/*
 * Applies a notification action to one feed event. A "deleted" action removes the local copy, and
 * anything else downloads it. Any failure is logged and not rethrown.
 */
package com.lansalor.feed.ui.main

import com.lansalor.feed.data.interactor.DeleteLocalEventInteractor
import com.lansalor.feed.data.interactor.DownloadEventInteractor
import com.lansalor.logger.ArloLog

suspend fun FeedViewModel.handleNotification(action: String?, feedId: String) {
    try {
        // Any other action, including null, falls to the download branch.
        if (action == "deleted") {
            DeleteLocalEventInteractor(feedRepo, feedId).invoke()
        } else {
            DownloadEventInteractor(feedRepo, feedId).invoke()
        }
    } catch (e: Throwable) {
        ArloLog.e(FeedViewModel.TAG, "handleNotification: Failed to handle event $feedId action $action", e)
    }
}
