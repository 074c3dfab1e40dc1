/*
 * Contract for a host that shows and hides the feed's bulk-action controls and toggles their
 * download and favorite/delete buttons.
 */
package com.lansalor.feed.ui.toolbar

import com.lansalor.feed.ui.main.FeedBulkActionsListeners

public interface FeedBulkActionListener {
    public fun showFeedBulkActions(listeners: FeedBulkActionsListeners)
    public fun hideFeedBulkActions()
    public fun updateBulkActionButtonsState(enableDownload: Boolean, enableFavoriteDelete: Boolean)
}
