/*
 * Feeds each paged event snapshot from the view model into the fragment's adapter.
 */
package com.lansalor.feed.ui.main

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal suspend fun CoroutineScope.collectEvents(fragment: FeedFragment) {
    try {
        // collectLatest cancels a still-running submitData when a newer snapshot arrives.
        fragment.viewModel.getEvents().collectLatest { data ->
            fragment.adapter.submitData(data)
        }
    } catch (e: Throwable) {
        ArloLog.w(TAG, "Event collection cancelled. Reason: ${e.message}")
    }
}
