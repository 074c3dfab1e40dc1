/*
 * Refreshes the unread feed count through the feed module's repository. Any failure is logged as a
 * warning and not rethrown, and the Result is returned.
 */
package com.lansalor.app.main

import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.feed.data.interactor.RefreshUnreadFeedCountInteractor
import com.lansalor.logger.ArloLog

internal suspend fun refreshFeedBadgeCountBlock() = runCatching {
    val interactor = RefreshUnreadFeedCountInteractor(
        AppSingleton.getInstance().moduleProvider.feedModule.repository
    )
    // An exception thrown here becomes a failed Result instead of reaching the caller.
    interactor()
}.onFailure { error ->
    ArloLog.w(MainScreenActivity.TAG, "refreshFeedBadgeCount: Failed to get Feed count", error)
}
