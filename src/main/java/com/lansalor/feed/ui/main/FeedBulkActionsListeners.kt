/*
 * Declares three no-argument callbacks, one each for favorite, download and delete actions.
 */
package com.lansalor.feed.ui.main

interface FeedBulkActionsListeners {
    fun onFavoriteClicked()
    fun onDownloadClicked()
    fun onDeleteClicked()
}
