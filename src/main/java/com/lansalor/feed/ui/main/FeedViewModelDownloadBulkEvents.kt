/*
 * Downloads each listed feed id's event when it is a camera event, then leaves bulk edit mode.
 * Each id runs in its own runCatching, so one failure is logged and the rest still run.
 */
package com.lansalor.feed.ui.main

import com.lansalor.feed.ui.share.DownloadInteractor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope

internal class FeedViewModelDownloadBulkEvents(private val feedIds: List<String>, private val model: FeedViewModel) {

    suspend operator fun invoke(scope: CoroutineScope) {
        feedIds.map { id ->
            runCatching {
                // Ids with no event, or with a non-camera event, are skipped without logging.
                model.getEvent(id)?.let { event ->
                    if (FeedListItemFactory.isCameraEvent(event)) {
                        DownloadInteractor(model.context, event).invoke()
                    }
                }
            }.onFailure { e ->
                ArloLog.e(FeedViewModel.TAG, "downloadEvent: Failed to download all events $id", e)
            }
        }

        // Runs once after every id is tried, even when some downloads failed.
        model.disableBulkEditMode()
    }
}
